// Stand-in for SoapUI's submit context, which Maven Central does not serve; not part of the product.
// SoapUI keeps per-submit properties here; the submits of this stand-in need none.
package com.eviware.soapui.impl.wsdl;

public class WsdlSubmitContext {

	public WsdlSubmitContext(WsdlRequest request) {
	}
}
