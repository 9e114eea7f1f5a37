/*
 * A plain mutable holder for one proxy entry: a config index, an IP and a port, read by
 * ProxyConfig's selection methods.
 */
package com.tencent.mna.tmgasdk.core.config;

public class ProxyIpEntry {

	/**
	 * The index carried with the entry in the config, which can differ from its position in the
	 * list.
	 */
	private int index;
	private String proxyIp;
	private int proxyPort;

	public int getIndex() {
		return index;
	}

	public String getProxyIp() {
		return proxyIp;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	@Override
	public String toString() {
		return "MutiProxyNewIpConfig{" +
				"index=" + index +
				", proxyIp='" + proxyIp + '\'' +
				", proxyPort=" + proxyPort +
				'}';
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setProxyIp(String proxyIp) {
		this.proxyIp = proxyIp;
	}

}
