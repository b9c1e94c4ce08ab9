package pac1.Bean;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes a table (row 0 = headings) as a PDF report into $NS_WDIR/webapps/common/ and returns the file name.
 */
public class PDF
{
  public static String Filter = "";
  public static String[] tableCellAlignmentArray = null;
  private static int[] colWidth = null;

  /** Relative column widths: the overrides when given, else the widths. */
  public static void setColWidth(int[] widths, int[] overrides)
  {
    colWidth = overrides != null ? overrides : widths;
  }

  public static void setTableCellAlignment(String[] alignment, String[] headerAlignment)
  {
    tableCellAlignmentArray = alignment;
  }

  /** Report directory and a new file name "<name>_<time>.<ext>" in it. */
  static File reportFile(String name, String ext)
  {
    File dir = new File(Config.getWorkPath() + "/webapps/common");
    dir.mkdirs();
    return new File(dir, name.replaceAll("[^A-Za-z0-9_.-]", "_") + "_" + System.currentTimeMillis() + "." + ext);
  }

  /** The stats reports' lines above the table: the date, then the lines of each info group (a list of lines). */
  static ArrayList<String> statsLines(String date, ArrayList info)
  {
    ArrayList<String> lines = new ArrayList<String>();
    lines.add(new java.text.SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new java.util.Date(Long.parseLong(date))));
    if(info != null)
      for(Object group : info)
        for(Object line : (ArrayList) group)
          lines.add(String.valueOf(line));
    return lines;
  }

  public static String generatePDF(String title, String reportName, String user, String unused4, String unused5, String[][] table, int numCols, String unused8, String unused9, String unused10, String unused11, int totalControlList, String unused13, String unused14)
  {
    return write(title, reportName, null, table, numCols);
  }

  public static String generatePDFForStats(String banner, String date, String unused3, String unused4, String unused5, ArrayList info, String unused7, String unused8, String[] logo, String unused10, String[][] table, int numCols, String unused13, String unused14, String unused15, String unused16, String unused17, String title, String unused19)
  {
    return write(banner + (title == null ? "" : " - " + title), banner, PDF.statsLines(date, info), table, numCols);
  }

  private static String write(String title, String reportName, ArrayList<String> info, String[][] table, int numCols)
  {
    File file = reportFile(reportName, "pdf");
    Document doc = new Document(numCols > 6 ? PageSize.A4.rotate() : PageSize.A4);
    try
    {
      PdfWriter.getInstance(doc, new FileOutputStream(file));
      doc.open();
      doc.add(new Paragraph(title, new Font(Font.HELVETICA, 14, Font.BOLD)));
      if(Filter != null && !Filter.isEmpty())
        doc.add(new Paragraph(Filter));
      if(info != null)
        for(String line : info)
          doc.add(new Paragraph(line));
      PdfPTable pt = new PdfPTable(numCols);
      pt.setWidthPercentage(100);
      if(colWidth != null && colWidth.length >= numCols)
        pt.setWidths(java.util.Arrays.copyOf(colWidth, numCols));
      for(int r = 0; r < table.length; r++)
        for(int c = 0; c < numCols; c++)
        {
          PdfPCell cell = new PdfPCell(new Phrase(table[r][c] == null ? "" : table[r][c], new Font(Font.HELVETICA, 9, r == 0 ? Font.BOLD : Font.NORMAL)));
          if(r > 0 && tableCellAlignmentArray != null && c < tableCellAlignmentArray.length && tableCellAlignmentArray[c] != null)
            cell.setHorizontalAlignment(tableCellAlignmentArray[c].equals("right") ? Element.ALIGN_RIGHT : tableCellAlignmentArray[c].equals("center") ? Element.ALIGN_CENTER : Element.ALIGN_LEFT);
          pt.addCell(cell);
        }
      doc.add(pt);
      doc.close();
      return file.getName();
    }
    catch(Exception e)
    {
      Log.stackTraceLog("PDF", "generatePDF", "", "", "Error in writing " + file, e);
      return "false";
    }
  }
}
