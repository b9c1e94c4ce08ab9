package pac1.Bean.NDCMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import pac1.Bean.Log;
import pac1.Bean.rptUtilsBean;

/**
 * Asks the NetDiagnostics collector (NDC_HOST:NDC_PORT of config.ini) to have an instance's agent dump its MBeans.
 * Sends one line "get_mbean_dump:tier=<t>;server=<s>;instance=<i>;" and returns the collector's reply line
 * (the dump file path on the collector, or "IS_ACK"/nothing when there is no data).
 */
public class NDCConnectionMessage
{
  public String getDataFromNDC(NDCMessageParameters params, boolean waitForData)
  {
    rptUtilsBean.getNDCHostPort();
    try(Socket socket = new Socket(rptUtilsBean.ndcHostIp, Integer.parseInt(rptUtilsBean.ndcPort)))
    {
      socket.setSoTimeout(waitForData ? 120000 : 30000);
      PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
      out.println("get_mbean_dump:tier=" + params.getTierName() + ";server=" + params.getServerName() + ";instance=" + params.getInstanceName() + ";");
      String reply = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
      return reply == null ? null : reply.trim();
    }
    catch(Exception e)
    {
      Log.errorLog("NDCConnectionMessage", "getDataFromNDC", "", "", "No answer from NDC " + rptUtilsBean.ndcHostIp + ":" + rptUtilsBean.ndcPort + " - " + e);
      return null;
    }
  }
}
