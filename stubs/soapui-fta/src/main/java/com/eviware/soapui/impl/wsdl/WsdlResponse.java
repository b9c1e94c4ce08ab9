// Stand-in for SoapUI's response, which Maven Central does not serve; not part of the product.
// The body the service answered a submitted request with.
package com.eviware.soapui.impl.wsdl;

public class WsdlResponse {

	private final String content;

	WsdlResponse(String content) {
		this.content = content;
	}

	public String getContentAsString() {
		return content;
	}
}
