// Stand-in for SoapUI's WSDL operation, which Maven Central does not serve; not part of the product.
// One operation of a binding: makes requests and builds its sample SOAP envelope with soa-model's SOARequestCreator.
package com.eviware.soapui.impl.wsdl;

import com.predic8.wsdl.BindingOperation;
import com.predic8.wstool.creator.RequestTemplateCreator;
import com.predic8.wstool.creator.SOARequestCreator;
import groovy.xml.MarkupBuilder;
import java.io.StringWriter;

public class WsdlOperation {

	private final WsdlInterface iface;
	private final BindingOperation operation;

	WsdlOperation(WsdlInterface iface, BindingOperation operation) {
		this.iface = iface;
		this.operation = operation;
	}

	public WsdlRequest addNewRequest(String name) {
		return new WsdlRequest(this, name);
	}

	// Sample SOAP envelope of the operation's input, a placeholder (?999?, ?XXX?) in place of each value.
	// Every element is written, optional ones too (marked <!-- optional -->): what buildOptional=true asks for;
	// the flag is not looked at further.
	public String createRequest(boolean buildOptional) {
		StringWriter writer = new StringWriter();
		SOARequestCreator creator = new SOARequestCreator(iface.definitions(), new RequestTemplateCreator(), new MarkupBuilder(writer));
		creator.createRequest(iface.binding().getPortType().getName(), operation.getName(), iface.binding().getName());
		return writer.toString();
	}

	WsdlInterface getInterface() {
		return iface;
	}

	// The SOAPAction the binding gives the operation ("" when none).
	String soapAction() {
		String action = operation.getOperation() == null ? null : operation.getOperation().getSoapAction();
		return action == null ? "" : action;
	}
}
