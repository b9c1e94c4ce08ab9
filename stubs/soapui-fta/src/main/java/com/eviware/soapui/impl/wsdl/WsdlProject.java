// Stand-in for SoapUI's project, which Maven Central does not serve; not part of the product.
// The owner that imported WsdlInterfaces belong to; it holds nothing else.
package com.eviware.soapui.impl.wsdl;

public class WsdlProject {
}
