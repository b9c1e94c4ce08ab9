// Stand-in for SoapUI's WSDL request, which Maven Central does not serve; not part of the product.
// A named request of an operation holding the SOAP envelope to send; submit POSTs it (see WsdlSubmit).
package com.eviware.soapui.impl.wsdl;

import java.io.IOException;

public class WsdlRequest {

	private final WsdlOperation operation;
	private final String name;
	private String requestContent;

	WsdlRequest(WsdlOperation operation, String name) {
		this.operation = operation;
		this.name = name;
	}

	public void setRequestContent(String requestContent) {
		this.requestContent = requestContent;
	}

	// Sends the request; with async=false it has been answered when this returns, else getResponse waits for it.
	public WsdlSubmit<WsdlRequest> submit(WsdlSubmitContext context, boolean async) throws IOException {
		return new WsdlSubmit<>(this, async);
	}

	WsdlOperation getOperation() {
		return operation;
	}

	String getRequestContent() {
		return requestContent;
	}

	@Override
	public String toString() {
		return name;
	}
}
