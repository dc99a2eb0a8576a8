/*
 * Holds the Digital River connection settings in a Spring component that answers the
 * DigitalRiverProperties getters. Plain setters fill the fields.
 */
package com.adobe.asr.autoconfigure.digitalriver.properties;

import org.springframework.stereotype.Component;

/**
 * The Digital River settings as configured under com.adobe.digitalriver, in every profile.
 */
@Component
public class DigitalRiverConfigProperties implements DigitalRiverProperties
{
	private String url;
	private String path;
	/**
	 * The timeouts and the entity size are primitive ints, so any left unset read as 0 rather than
	 * null.
	 */
	private int connectTimeout;
	private int readTimeout;
	private int maxEntitySize;

	@Override
	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	@Override
	public String getPath()
	{
		return path;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	@Override
	public int getConnectTimeout()
	{
		return connectTimeout;
	}

	public void setConnectTimeout(int connectTimeout)
	{
		this.connectTimeout = connectTimeout;
	}

	@Override
	public int getReadTimeout()
	{
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout)
	{
		this.readTimeout = readTimeout;
	}

	@Override
	public int getMaxEntitySize()
	{
		return maxEntitySize;
	}

	public void setMaxEntitySize(int maxEntitySize)
	{
		this.maxEntitySize = maxEntitySize;
	}
}
