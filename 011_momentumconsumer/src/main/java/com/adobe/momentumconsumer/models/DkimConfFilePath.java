package com.adobe.momentumconsumer.models;

import com.adobe.momentumconsumer.file.config.FileConfig;

import org.springframework.beans.factory.annotation.Autowired;

public class DkimConfFilePath {

	@Autowired
	private FileConfig fileConfig;
	
	private String dkimPath=null;
	private String confPath=null;
	
	public DkimConfFilePath() {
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
