package com.dorrerio.productui.summary.interceptors;

import com.dorrerio.productui.summary.annotation.Compress;

import java.io.IOException;
import java.util.zip.GZIPOutputStream;

import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.ext.Provider;
import javax.ws.rs.ext.WriterInterceptor;
import javax.ws.rs.ext.WriterInterceptorContext;

/** Gzips the reply of @Compress methods for clients that accept gzip. */
@Provider
@Compress
public class GZIPWriterInterceptor implements WriterInterceptor
{
  @Context
  private HttpHeaders httpHeaders;

  @Override
  public void aroundWriteTo(WriterInterceptorContext context) throws IOException, WebApplicationException
  {
    String accept = httpHeaders == null ? null : httpHeaders.getHeaderString(HttpHeaders.ACCEPT_ENCODING);
    if(accept == null || !accept.toLowerCase().contains("gzip"))
    {
      context.proceed();
      return;
    }
    context.getHeaders().add(HttpHeaders.CONTENT_ENCODING, "gzip");
    GZIPOutputStream gzip = new GZIPOutputStream(context.getOutputStream());
    context.setOutputStream(gzip);
    try
    {
      context.proceed();
    }
    finally
    {
      gzip.finish();
    }
  }
}
