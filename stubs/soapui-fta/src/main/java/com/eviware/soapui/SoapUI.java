// Stand-in for SoapUI (com.eviware.soapui), which Maven Central does not serve; not part of the product.
// Only what netocean/main/WSDLDataRetrevier calls: the global settings (kept in memory for this process),
// saveSettings, and updateProxyFromSettings, which turns the proxy settings into the java.net.Proxy that
// WSDL loading and request submits use.
package com.eviware.soapui;

import com.eviware.soapui.settings.ProxySettings;
import com.eviware.soapui.settings.Settings;
import java.net.InetSocketAddress;
import java.net.Proxy;

public class SoapUI {

	private static final Settings settings = new Settings();
	private static volatile Proxy proxy = Proxy.NO_PROXY;

	public static Settings getSettings() {
		return settings;
	}

	// The settings live only in this process's memory: there is no settings file to write.
	public static void saveSettings() {
	}

	// Proxy used from now on: the configured host and port when the proxy is enabled, else a direct connection.
	public static void updateProxyFromSettings() {
		String host = settings.getString(ProxySettings.HOST, "");
		int port;
		try {
			port = Integer.parseInt(settings.getString(ProxySettings.PORT, "").trim());
		} catch (NumberFormatException e) {
			port = 0;
		}
		boolean on = settings.getBoolean(ProxySettings.ENABLE_PROXY) && host != null && !host.trim().isEmpty() && port > 0;
		proxy = on ? new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(host.trim(), port)) : Proxy.NO_PROXY;
	}

	// For this stand-in's own classes: the proxy set by the last updateProxyFromSettings.
	public static Proxy getProxy() {
		return proxy;
	}
}
