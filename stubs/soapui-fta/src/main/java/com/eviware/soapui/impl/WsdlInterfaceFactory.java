// Stand-in for SoapUI's WSDL import, which Maven Central does not serve; not part of the product.
// importWsdl reads the WSDL at a URL or file with soa-model's WSDLParser (through the proxy from
// SoapUI.updateProxyFromSettings) and gives one WsdlInterface per SOAP 1.1/1.2 binding, in the WSDL's order.
package com.eviware.soapui.impl;

import com.eviware.soapui.SoapUI;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.predic8.wsdl.AbstractSOAPBinding;
import com.predic8.wsdl.Binding;
import com.predic8.wsdl.Definitions;
import com.predic8.wsdl.Port;
import com.predic8.wsdl.Service;
import com.predic8.wsdl.WSDLParser;
import com.predic8.xml.util.ExternalResolver;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class WsdlInterfaceFactory {

	// createRequests: SoapUI adds a default request to each operation; here requests are made when asked
	// for (WsdlOperation.addNewRequest), so the flag has nothing more to do.
	public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests) throws Exception {
		ExternalResolver resolver = new ExternalResolver();
		Proxy proxy = SoapUI.getProxy();
		if (proxy.type() == Proxy.Type.HTTP) {
			InetSocketAddress address = (InetSocketAddress) proxy.address();
			resolver.setProxyHost(address.getHostString());
			resolver.setProxyPort(address.getPort());
		}
		WSDLParser parser = new WSDLParser();
		parser.setResourceResolver(resolver);
		Definitions definitions = parser.parse(url);

		List<WsdlInterface> interfaces = new ArrayList<>();
		for (Binding binding : definitions.getBindings()) {
			if (binding.getBinding() instanceof AbstractSOAPBinding) {
				interfaces.add(new WsdlInterface(definitions, binding, endpointOf(definitions, binding)));
			}
		}
		return interfaces.toArray(new WsdlInterface[0]);
	}

	// Address of the first service port bound to the binding, or null when the WSDL names none.
	private static String endpointOf(Definitions definitions, Binding binding) {
		for (Service service : definitions.getServices()) {
			for (Port port : service.getPorts()) {
				if (port.getBinding() != null && binding.getName().equals(port.getBinding().getName()) && port.getAddress() != null) {
					return port.getAddress().getLocation();
				}
			}
		}
		return null;
	}
}
