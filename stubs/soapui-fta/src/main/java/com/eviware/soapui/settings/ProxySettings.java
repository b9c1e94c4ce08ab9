// Stand-in for SoapUI's proxy setting names (com.eviware.soapui.settings), which Maven Central does not serve;
// not part of the product. The keys that WSDLDataRetrevier sets and SoapUI.updateProxyFromSettings reads.
package com.eviware.soapui.settings;

public interface ProxySettings {
	String HOST = ProxySettings.class.getSimpleName() + "@host";
	String PORT = ProxySettings.class.getSimpleName() + "@port";
	String ENABLE_PROXY = ProxySettings.class.getSimpleName() + "@enableProxy";
}
