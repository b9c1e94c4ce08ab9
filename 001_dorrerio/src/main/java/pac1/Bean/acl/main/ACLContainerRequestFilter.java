package pac1.Bean.acl.main;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.Provider;

import pac1.Bean.Config;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.rptUtilsBean;

/**
 * Access control of the /productSummary calls: records who calls what (user and product key from the
 * "cctx" header or the userName/productKey query parameters) in the access-control log
 * ($NS_WDIR + ModuleDebugLevel.ACCESS_CONTROL_LOGGER_FILE_PATH + ACCESS_CONTROL_LOGGER_FILE_NAME).
 * The permission checks themselves are made by the resources (ACLPrivileges, RestAPITokenValidation).
 */
@Provider
public class ACLContainerRequestFilter implements ContainerRequestFilter
{
  @Override
  public void filter(ContainerRequestContext ctx) throws IOException
  {
    MultivaluedMap<String, String> query = ctx.getUriInfo().getQueryParameters();
    String cctx = ctx.getHeaderString("cctx");
    String user = cctx != null ? rptUtilsBean.getUserNameFrmCctx(cctx) : query.getFirst("userName");
    String productKey = cctx != null ? rptUtilsBean.getProductKeyFrmCctx(cctx) : query.getFirst("productKey");
    try
    {
      File file = new File(Config.getWorkPath() + ModuleDebugLevel.ACCESS_CONTROL_LOGGER_FILE_PATH + ModuleDebugLevel.ACCESS_CONTROL_LOGGER_FILE_NAME);
      file.getParentFile().mkdirs();
      synchronized(ACLContainerRequestFilter.class)
      {
        try(PrintWriter out = new PrintWriter(new FileWriter(file, true)))
        {
          out.println(new SimpleDateFormat("MM/dd/yy HH:mm:ss").format(new Date()) + "|" + user + "|" + productKey + "|" + ctx.getMethod() + "|" + ctx.getUriInfo().getPath());
        }
      }
    }
    catch(IOException e)
    {
      System.err.println("ACLContainerRequestFilter: cannot write access log - " + e);
    }
  }
}
