package com.tencent.mna.tmgasdk.core.proxy;

/**
 * Proxy addresses of the main channel and of the secondary (mobile) channel, and the multi-set id
 * they belong to.
 */
public class ProxyEntity {

    private String proxyIpMainChannel = "";
    private int proxyPortMainChannel;
    private String proxyIpViceChannel = "";
    private int proxyPortViceChannel;
    private int mutiSetId;

    public String getProxyIpMainChannel() {
        return proxyIpMainChannel;
    }

    public void setProxyIpMainChannel(String ip) {
        this.proxyIpMainChannel = ip == null ? "" : ip;
    }

    public int getProxyPortMainChannel() {
        return proxyPortMainChannel;
    }

    public void setProxyPortMainChannel(int port) {
        this.proxyPortMainChannel = port;
    }

    public String getProxyIpViceChannel() {
        return proxyIpViceChannel;
    }

    public void setProxyIpViceChannel(String ip) {
        this.proxyIpViceChannel = ip == null ? "" : ip;
    }

    public int getProxyPortViceChannel() {
        return proxyPortViceChannel;
    }

    public void setProxyPortViceChannel(int port) {
        this.proxyPortViceChannel = port;
    }

    public int getMutiSetId() {
        return mutiSetId;
    }

    public void setMutiSetId(int mutiSetId) {
        this.mutiSetId = mutiSetId;
    }

    public String getMainIp() {
        return proxyIpMainChannel;
    }

    public int getMainPort() {
        return proxyPortMainChannel;
    }

    public String getMobileIp() {
        return proxyIpViceChannel;
    }

    public int getMobilePort() {
        return proxyPortViceChannel;
    }

    @Override
    public String toString() {
        return "ProxyEntity{main=" + proxyIpMainChannel + ":" + proxyPortMainChannel
                + ", vice=" + proxyIpViceChannel + ":" + proxyPortViceChannel
                + ", mutiSetId=" + mutiSetId + "}";
    }
}
