package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFTable;

/**
 * Writes a table (row 0 = headings) as a Word report (.docx) into $NS_WDIR/webapps/common/ and returns the file name.
 */
public class WordDoc
{
  public static String Filter = "";
  private static int[] colWidth = null;

  public static void setColWidth(int[] widths, int[] overrides)
  {
    colWidth = overrides != null ? overrides : widths;
  }

  public static String generateWordDoc(String title, String reportName, String user, String unused4, String unused5, String[][] table, int numCols, String unused8, String unused9, String unused10, String unused11, int totalControlList, String unused13, String unused14)
  {
    return write(title, reportName, null, table, numCols);
  }

  public static String generateWordDocForStats(String banner, String date, String unused3, String unused4, String unused5, ArrayList info, String unused7, String unused8, String[] logo, String unused10, String[][] table, int numCols, String unused13, String unused14, String unused15, String title)
  {
    return write(banner + (title == null ? "" : " - " + title), banner, PDF.statsLines(date, info), table, numCols);
  }

  private static String write(String title, String reportName, ArrayList<String> info, String[][] table, int numCols)
  {
    File file = PDF.reportFile(reportName, "docx");
    try(XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file))
    {
      doc.createParagraph().createRun().setText(title);
      if(Filter != null && !Filter.isEmpty())
        doc.createParagraph().createRun().setText(Filter);
      if(info != null)
        for(String line : info)
          doc.createParagraph().createRun().setText(line);
      XWPFTable t = doc.createTable(table.length, numCols);
      for(int r = 0; r < table.length; r++)
        for(int c = 0; c < numCols; c++)
        {
          t.getRow(r).getCell(c).setText(table[r][c] == null ? "" : table[r][c]);
          if(r == 0 && colWidth != null && c < colWidth.length)
            t.getRow(r).getCell(c).setWidth(String.valueOf(colWidth[c]));
        }
      doc.write(out);
      return file.getName();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("WordDoc", "generateWordDoc", "", "", "Error in writing " + file, e);
      return "false";
    }
  }
}
