/*
 * Supplies the directory paths for DKIM key files and conf files.
 */
package com.adobe.momentumconsumer.file.config;

public interface FileConfig {
	
	
	public String getKeyPath();
	public String getConfPath();

}
