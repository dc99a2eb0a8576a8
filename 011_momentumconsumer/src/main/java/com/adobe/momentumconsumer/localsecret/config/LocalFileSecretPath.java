/*
 * Supplies a directory and a file name that together locate a local secret file.
 */
package com.adobe.momentumconsumer.localsecret.config;

public interface LocalFileSecretPath {
	public String getLocalSecretPath();
	public String getLocalSecretFileName();
}
