// Stand-in for SoapUI's WSDL interface, which Maven Central does not serve; not part of the product.
// One SOAP binding of an imported WSDL (soa-model Definitions/Binding) and the endpoint its service port names.
package com.eviware.soapui.impl.wsdl;

import com.predic8.wsdl.AbstractSOAPBinding;
import com.predic8.wsdl.Binding;
import com.predic8.wsdl.BindingOperation;
import com.predic8.wsdl.Definitions;

public class WsdlInterface {

	private final Definitions definitions;
	private final Binding binding;
	private final String endpoint;

	public WsdlInterface(Definitions definitions, Binding binding, String endpoint) {
		this.definitions = definitions;
		this.binding = binding;
		this.endpoint = endpoint;
	}

	// The binding's operation of that name, or null when it has none.
	public WsdlOperation getOperationByName(String name) {
		for (BindingOperation operation : binding.getOperations()) {
			if (operation.getName().equals(name)) {
				return new WsdlOperation(this, operation);
			}
		}
		return null;
	}

	Definitions definitions() {
		return definitions;
	}

	Binding binding() {
		return binding;
	}

	String endpoint() {
		return endpoint;
	}

	// text/xml for SOAP 1.1, application/soap+xml for SOAP 1.2
	String contentType() {
		return ((AbstractSOAPBinding) binding.getBinding()).getContentType();
	}
}
