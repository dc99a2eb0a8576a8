/*
 * Supplies the key and conf paths from the mmt.file.dkimPath and mmt.file.confPath properties,
 * which Spring injects when it creates the component.
 */
package com.adobe.momentumconsumer.file.config;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileConfigImpl implements FileConfig {


	@Value("${mmt.file.dkimPath}")
	private String keyPath;

	@Value("${mmt.file.confPath}")
	private String confPath;

	@Override
	public String getKeyPath() {
		return keyPath;
	}

	@Override
	public String getConfPath() {
		return this.confPath;
	}

}
