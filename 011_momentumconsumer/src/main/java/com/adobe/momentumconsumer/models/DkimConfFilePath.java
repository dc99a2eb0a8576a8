/*
 * Copies the DKIM key directory and the configuration directory out of a FileConfig once, in the
 * constructor, so the getters keep returning those captured strings even if FileConfig later
 * reports different ones.
 */
package com.adobe.momentumconsumer.models;

import com.adobe.momentumconsumer.file.config.FileConfig;

import org.springframework.beans.factory.annotation.Autowired;

public class DkimConfFilePath {

	private FileConfig fileConfig;
	
	private String dkimPath=null;
	private String confPath=null;
	
	@Autowired
	public DkimConfFilePath(FileConfig fileConfig) {
		this.fileConfig = fileConfig;
		dkimPath = fileConfig.getKeyPath();
		confPath = fileConfig.getConfPath();
	}

	public String getDkimPath() {
		return dkimPath;
	}

	public String getConfPath() {
		return confPath;
	}
	
	
}
