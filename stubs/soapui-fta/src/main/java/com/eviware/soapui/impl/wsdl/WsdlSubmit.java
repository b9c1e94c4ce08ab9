// Stand-in for SoapUI's submit, which Maven Central does not serve; not part of the product.
// POSTs the request's envelope to the endpoint of its interface over java.net.HttpURLConnection, through the
// proxy from SoapUI.updateProxyFromSettings: SOAP 1.1 as text/xml with a SOAPAction header, SOAP 1.2 as
// application/soap+xml with an action parameter. The response holds the reply body, a SOAP fault's included.
package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.SoapUI;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WsdlSubmit<T extends WsdlRequest> {

	private static final int TIMEOUT_MS = 60000;
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([^;\"\\s]+)", Pattern.CASE_INSENSITIVE);

	private final CompletableFuture<WsdlResponse> response;

	WsdlSubmit(T request, boolean async) throws IOException {
		if (async) {
			response = CompletableFuture.supplyAsync(() -> {
				try {
					return post(request);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			});
		} else {
			response = CompletableFuture.completedFuture(post(request));
		}
	}

	public WsdlResponse getResponse() {
		try {
			return response.get();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		} catch (ExecutionException e) {
			throw new IllegalStateException(e.getCause().getMessage(), e.getCause());
		}
	}

	private static WsdlResponse post(WsdlRequest request) throws IOException {
		WsdlOperation operation = request.getOperation();
		WsdlInterface iface = operation.getInterface();
		if (iface.endpoint() == null) {
			throw new IOException("The WSDL names no endpoint for binding " + iface.binding().getName());
		}
		String body = request.getRequestContent() == null ? "" : request.getRequestContent();
		String action = operation.soapAction();

		HttpURLConnection con = (HttpURLConnection) new URL(iface.endpoint()).openConnection(SoapUI.getProxy());
		con.setConnectTimeout(TIMEOUT_MS);
		con.setReadTimeout(TIMEOUT_MS);
		con.setDoOutput(true);
		con.setRequestMethod("POST");
		if ("application/soap+xml".equals(iface.contentType())) {
			con.setRequestProperty("Content-Type", "application/soap+xml;charset=UTF-8;action=\"" + action + "\"");
		} else {
			con.setRequestProperty("Content-Type", iface.contentType() + ";charset=UTF-8");
			con.setRequestProperty("SOAPAction", "\"" + action + "\"");
		}
		try (OutputStream out = con.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		try {
			InputStream in = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			if (in == null) {
				return new WsdlResponse("");
			}
			try (in) {
				return new WsdlResponse(new String(in.readAllBytes(), charsetOf(con.getContentType())));
			}
		} finally {
			con.disconnect();
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			Matcher m = CHARSET.matcher(contentType);
			if (m.find() && Charset.isSupported(m.group(1))) {
				return Charset.forName(m.group(1));
			}
		}
		return StandardCharsets.UTF_8;
	}
}
