/*
 * Spring component that fills the secret directory and file name from the mmt.file properties when
 * the bean is created and returns both unchanged through its getters.
 */
package com.adobe.momentumconsumer.localsecret.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class LocalFileSecretPathImpl implements LocalFileSecretPath {
	
	@Value("${mmt.file.secrectJsonPath}")
	private String  localSecretPath;
	
	@Value("${mmt.file.secrectJsonFile}")
	private String  localSecretFileName;

	@Override
	public String getLocalSecretPath() {
		return localSecretPath;
	}

	@Override
	public String getLocalSecretFileName() {
		return localSecretFileName;
	}
	
}
