/*
 * Holds one machine's report data (name, IP, total utilization, and its controllers with their
 * test runs) and renders a list of such records into a PDF with the iText library.
 * generateReportforPermanaceDashbort is the entry point. It picks the output path, opens the
 * document and adds a logo and title. Then, for each distinct machine name, it adds a heading and,
 * per controller, a test-run table and a total-consumption line. Machines with no controllers are
 * gathered in this object's Error list and reported in a final error table, while row shading,
 * output directory, headers and padding are static fields shared by all instances and calls.
 */
package com.dorrerio.productui.summary.main;

import com.dorrerio.productui.commons.main.ProductConfig;
import com.dorrerio.productui.summary.dto.TestRunDataDTO;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import pac1.Bean.Config;
import pac1.Bean.ExecutionDateTime;
import pac1.Bean.Log;
import pac1.Bean.ModuleDebugLevel;
import pac1.Bean.rptUtilsBean;

class ReportDataPerMachine {
	
	public ArrayList<ReportDataPerMachine> getError() {
		return Error;
	}
	public void setError(ArrayList<ReportDataPerMachine> error) {
		Error = error;
	}
	public String getMachineip() {
		return machineip;
	}
	public void setMachineip(String machineip) {
		this.machineip = machineip;
	}
	/**
	 * getL and setL read and write the static rowCount, whose parity sets the row colour in the
	 * stats tables.
	 */
	public static int getL() {
		return rowCount;
	}
	public static void setL(int rowCount) {
		ReportDataPerMachine.rowCount = rowCount;
	}
	public static String getConfig() {
		return config;
	}
	public static void setConfig(String config) {
		ReportDataPerMachine.config = config;
	}
	public static String[] getHeaders() {
		return headers;
	}
	public static void setHeaders(String[] headers) {
		ReportDataPerMachine.headers = headers;
	}
	public static String[] getErrorHeaders() {
		return errorHeaders;
	}
	public static void setErrorHeaders(String[] errorHeaders) {
		ReportDataPerMachine.errorHeaders = errorHeaders;
	}
	public static Float getPadding() {
		return padding;
	}
	public static void setPadding(Float padding) {
		ReportDataPerMachine.padding = padding;
	}
	public static String getClassName() {
		return className;
	}
	public static void setClassName(String className) {
		ReportDataPerMachine.className = className;
	}
	/**
	 * Machines with no controllers found during generation. The list is not cleared between calls,
	 * so a second call on the same instance also reports the earlier entries.
	 */
	ArrayList<ReportDataPerMachine> Error = new ArrayList<ReportDataPerMachine>();
	String machineName = "";
	String machineip = "";
	
	/**
	 * Shared by all instances and calls; returnPDFTableForStats increments it once per controller
	 * table, so its parity alternates the row colour between controllers.
	 */
	static int rowCount = 0;

	/**
	 * Output directory for generated PDFs, resolved once when the class loads.
	 */
	static String config = ProductConfig.getWorkPath() + "/webapps/sys/.pdfiles";

	/**
	 * Eight columns. returnPDFTableForStats builds an eight-column table and an eight-slot width
	 * array, so this array must not grow beyond eight entries.
	 */
	private static String headers[] = { "Controller","Test Run","Test Name","Scenario Name",
			"Start Time","Run Time","Started By","Notes" };
	private static String errorHeaders[] = { "S.no","Machine","Message","Cause" };

	ArrayList<ControllerList> ControllerList = new ArrayList<ControllerList>();

	String tolalUtilization = "";
	int numberOfController = 0;
	private static Float padding = 4.0f;
	private static String className = "ReportDataPerMachine";

	public String getMachineName() {
		return machineName;
	}

	public void setMachineName(String machineName) {
		this.machineName = machineName;
	}

	public ArrayList<ControllerList> getControllerList() {
		return ControllerList;
	}

	public void setControllerList(ArrayList<ControllerList> controllerList) {
		ControllerList = controllerList;
	}

	public String getTolalUtilization() {
		return tolalUtilization;
	}

	public void setTolalUtilization(String tolalUtilization) {
		this.tolalUtilization = tolalUtilization;
	}

	public int getNumberOfController() {
		return numberOfController;
	}

	public void setNumberOfController(int numberOfController) {
		this.numberOfController = numberOfController;
	}

	public String generateReportforPermanaceDashbort(Vector<ReportDataPerMachine> list, PDReportGen pdReportGen) {
		Log.debugLog(className, "generatePDF", "", "", "Method Called");
		String pdfPath = "";
		String fileName = "";
		Rectangle rc=null;
		// A null list yields an empty path and no file; an empty list still produces a PDF with
		// only the logo and title.
		if (list==null) {
			return "";
		}
		if (!pdReportGen.isManual()) {

			// Automatic runs title the report with the current time, while manual runs use the
			// requested start and end date and time; rptUtilsBean.trimQuery is applied to either
			// title.
			fileName =rptUtilsBean.trimQuery("Perfomance dashboard Report (" + new Date() + ")");

		} else {
			fileName = rptUtilsBean.trimQuery("Perfomance dashboard Report ("+pdReportGen.getStartDate()+" "+pdReportGen.getStartTime()+" TO "+pdReportGen.getEndDate()+" "+pdReportGen.getEndTime()+")");
		}
		Document document = null;

		FileOutputStream fos;
		int numberofPages = 0;
		int realnumberofpage = 0;
		Image img = null;
		Paragraph blankLine = null;
		try {
			pdfPath = "";
			if (!pdReportGen.isManual()) {
				// Automatic reports go to config/report_<yyyyMMdd>.pdf, so a second automatic run
				// on the same day writes to the same file. Manual reports embed the start and end
				// dates with slashes removed and the times in brackets.
				pdfPath = config + "/report_"
						+ ExecutionDateTime
								.convertDateTimeStampToFormattedString(System.currentTimeMillis(), "yyyy-MM-dd", null)
								.replaceAll("-", "")
						+ ".pdf";
			} else {
				String startDate = pdReportGen.getStartDate().replaceAll("/", "");
				String endDate = pdReportGen.getEndDate().replaceAll("/", "");
				pdfPath = config + "/Manual_report_" + (startDate) +"("+pdReportGen.getStartTime()+")"
						+ "_" + (endDate) +"("+pdReportGen.getEndTime()+")"+".pdf";
			}

			fos = new FileOutputStream(pdfPath);

			Paragraph p = null;
			 // numberofPages is still 0 here, so the first branch applies and the page is 1300 by
			 // 1300 points.
			 if (numberofPages < 12) {
				 rc = new Rectangle(1300f, 1300f);

			 }else if (numberofPages >= 12 && numberofPages <= 20){
				 rc = new Rectangle(1500f, 1500f);
			 }else if(numberofPages >= 21 && numberofPages<=30){
				 rc = new Rectangle(2500f, 2500f);

			 }else{
				 rc = new Rectangle(3500f, 3500f);

			 }
			

			rc.setBackgroundColor(Color.WHITE);
			document = new Document(rc);
			document.setMargins(10, 10, 5, 20);
			// The writer must be attached before document.open() so that content reaches the file;
			// strict image sequence keeps images in the order they were added, relative to the
			// text.
			PdfWriter writer = PdfWriter.getInstance(document, fos);
			writer.setStrictImageSequence(true);

			document.open();

			String imagePath = Config.getWorkPath() + "/webapps/netstorm/images/logo.png";

			// If the logo cannot be loaded, the exception skips the rest of the report and is
			// logged, and pdfPath is still returned.
			Image logoImage = Image.getInstance(imagePath);

			PdfPTable logoTable = returnLogoPdfTable(logoImage);
			document.add(logoTable);
			blankLine = new Paragraph(Chunk.NEWLINE);
			document.add(blankLine);

			returnScreenTitle(fileName, document);

			PdfPTable pdfPTable = null;
			 pdfPTable = new PdfPTable(10);
			 pdfPTable.setWidthPercentage(100);
			List<String> machineNames = new ArrayList<String>();
			boolean status =false;
			// Collected up front so that each machine can be compared with those before it.
			for (int i1 = 0; i1 < list.size(); i1++) {
				machineNames.add(list.get(i1).getMachineName());
				
			}

			for (int i2 = 0; i2 < list.size(); i2++) {
					status =false;
					// a machine already listed earlier is only logged, not reported again
					for (int j = i2-1; j >=0; j--) {
						// Names are compared exactly. For names [A, B, A], the third entry finds A
						// at index 0 and is skipped, so only the first record per name is
						// rendered.
						if(machineNames.get(j).equals(list.get(i2).getMachineName())){
							status =true;
							break;
						}
					}
					
					if(status){
						// A duplicate's controllers and test runs are logged only when the web
						// dashboard debug level is above 2.
						if (ModuleDebugLevel.webDashboardLogs > 2) {
							Log.debugLogAlways(className, "ReportDataPerMachine", "", "",
								"**********************for dublicate  OPEN*********************");
							
							for (ControllerList records : list.get(i2).getControllerList()) {
								
								Log.debugLogAlways(className, "ReportDataPerMachine", "", "",
										"****************************Dublicate Controller " + records.getControllerName()
												+ "****************************************************");
								
								for (TestRunDataDTO tmpCon : records.getTestRunDataDTO()) {

                                  
									Log.debugLogAlways(className, "ReportDataPerMachine", "", "",
											"testRun =" + tmpCon.getTest_Name() + " Runtime " + tmpCon.getRun_Time()+"  test run "+tmpCon.getTest_Run());
								}
							}
							Log.debugLogAlways(className, "ReportDataPerMachine", "", "",
									"**********************for dublicate  Close*********************");
						}
						status =false;
						
					}else{
				
						String tmp = list.get(i2).getMachineName() + "(Consumption of machine :- "
								+ list.get(i2).getTolalUtilization() + ")";
						// A machine with no controllers gets no heading of its own and goes to
						// Error instead.
						if (list.get(i2).getControllerList().size() == 0) {
							Error.add(list.get(i2));
						} else {
							returnScreenTitle(tmp, document);

							if (ModuleDebugLevel.webDashboardLogs > 2) {
								Log.debugLogAlways(className, "ReportDataPerMachine", "", "", "DTO For print a Report =" + list);
							}
							
							for (int j2 = 0; j2 < list.get(i2).getControllerList().size(); j2++) {

								// Each controller adds two tables: its test-run rows and a
								// one-cell total-consumption line.
								addtableformachine(list.get(i2).getControllerList().get(j2), document);

							}
						}
				
						
          
					} // status
			}
			
			 // The error section comes after all machine sections, under its own title.
			 if(Error.size()>0){
				 returnScreenTitle("Error in retriving data from below machine ", document);

				 AddTableforErrorData(document);
			 }
			// Closing flushes the PDF to the file. An exception before this point leaves the
			// document unclosed, and the method still returns pdfPath.
			document.close();
		} catch (DocumentException e) {
			e.printStackTrace();
			Log.stackTraceLog(className, "generatePDF", "", "", "Exception", e);
		} catch (Exception e) {
			e.printStackTrace();
			Log.stackTraceLog(className, "generatePDF", "", "", "Exception", e);
		}
	
		return pdfPath;
	}

	/**
	 * Adds a four-column table with a blue header row and one row per Error entry: a serial number
	 * from 1, the machine name, and a fixed message and cause text.
	 */
	private void AddTableforErrorData(Document document) {
		try {

		int MAX_ROWS = 50;
		
		int headerLength = errorHeaders.length;
		Font headFont = FontFactory.getFont("Verdana", 9, Font.NORMAL, Color.black);
		Font normalFont = FontFactory.getFont("Verdana", 10, Font.BOLD, new Color(255, 255, 255));

		PdfPTable pdfPTable = null;
		try {
			pdfPTable = new PdfPTable(headerLength);
			float twidth = 800f;
			float twidth1[] = new float[headerLength];

			for (int l = 0; l < headerLength; l++) {
				twidth1[l] = twidth;
			}
			pdfPTable.setWidths(twidth1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] cell = new String[headerLength];
		pdfPTable.setWidthPercentage(100);
		pdfPTable.setHorizontalAlignment(Element.ALIGN_CENTER);
		PdfPCell pDFPCell = null;
		try {
			float[] h1 = null;

			h1 = new float[headerLength];
			for (int i = 0; i < errorHeaders.length; i++) {

				pDFPCell = new PdfPCell(new Paragraph(errorHeaders[i], normalFont));
				pDFPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				pDFPCell.setNoWrap(false);
			
					h1[i] = 100f;

				pdfPTable.setWidths(h1);

				pDFPCell.setBackgroundColor(new Color(79, 129, 190));
				pdfPTable.addCell(pDFPCell);
				
			}
			for (int k = 0; k < Error.size(); k++) {
				// rowCount is not changed here, so every error row gets the same background
				// colour.
				pdfPTable.addCell(createCell(k+1+"", rowCount, true));
				pdfPTable.addCell(createCell(Error.get(k).getMachineName(), rowCount, true));
				pdfPTable.addCell(createCell("Error in getting data  ", rowCount, true));
				pdfPTable.addCell(createCell("Error in Connetion", rowCount, true));
				
			}
			document.add(pdfPTable);
		} catch (Exception e) {
			e.printStackTrace();

		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * An exception from either table is printed, and the caller goes on to draw the remaining
	 * controllers.
	 */
	private void addtableformachine(ControllerList list, Document document) {
		try {
	
		 document.add(returnPDFTableForStats(document, list));
		 document.add(addSingleCell(document, list));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "ReportDataPerMachine [Error=" + Error + ", machineName=" + machineName + ", machineip=" + machineip
				+ ", ControllerList=" + ControllerList + ", tolalUtilization=" + tolalUtilization
				+ ", numberOfController=" + numberOfController + "]";
	}

	/**
	 * Builds a one-column table that holds one bold, centred "Total consumption of
	 * <controller>(<utilization>)" cell.
	 */
	private PdfPTable addSingleCell(Document document, ControllerList list) {
		Log.debugLog(className, "returnPDFTableForStats", "", "", "Method Called");

		int MAX_ROWS = 50;
		Font headFont = FontFactory.getFont("Verdana", 9, Font.NORMAL, Color.black);
		Font normalFont = FontFactory.getFont("Verdana", 10, Font.BOLD, new Color(255, 255, 255));

		PdfPTable pdfPTable = null;

		try {
			pdfPTable = new PdfPTable(1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pdfPTable.setWidthPercentage(100);
		pdfPTable.setHorizontalAlignment(Element.ALIGN_CENTER);

		PdfPCell pDFPCell = null;

		try {
			int rowIndex =0;

			// rowIndex is 0, so this split test is false and the cell always gets the even-row
			// shade.
			if (rowIndex % MAX_ROWS == MAX_ROWS - 1) {

				document.add(pdfPTable);
				pdfPTable.deleteBodyRows();
				pdfPTable.setSkipFirstHeader(true);
			}
				pDFPCell = createCell("Total consumption of " + list.getControllerName() + "(" + list.getTolalUtilization() + ")",rowIndex,false);
				
				pDFPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				pdfPTable.addCell(pDFPCell);

		} catch (Exception e) {
			Log.stackTraceLog(className, "returnPDFTableForStats", "", "", "Exception", e);
			e.printStackTrace();
		}

		return pdfPTable;
	}

	/**
	 * Returns a one-cell borderless table holding the logo in a cell 32 points high; on failure it
	 * logs the exception and returns null.
	 */
	public static PdfPTable returnLogoPdfTable(Image logoImage) {

		Log.debugLog(className, "returnLogoPdfTable", "", "", "Method Called");
		PdfPTable logoTable = null;
		try {
			logoTable = new PdfPTable(1);
			logoTable.setWidthPercentage(100);
			PdfPCell logoCel = new PdfPCell();

			logoCel.setImage(logoImage);

			logoCel.setHorizontalAlignment(Element.ALIGN_CENTER);
			logoCel.setBorder(PdfPCell.NO_BORDER);
			logoCel.setBorder(PdfPCell.NO_BORDER);
			logoCel.setFixedHeight(32f);
			logoTable.addCell(logoCel);

		} catch (Exception e) {
			Log.stackTraceLog(className, "returnLogoPdfTable", "", "", "Exception", e);
			logoTable = null;
		}

		return logoTable;

	}

	/**
	 * Adds the title as an 18-point bold blue line on a pale background, followed by a blank line;
	 * failures are logged and nothing is added.
	 */
	private static void returnScreenTitle(String screenTitle, Document document) {

		Log.debugLog(className, "returnScreenTitle", "", "", "Method Called");

		PdfPTable table = null;
		try {
			Font headFont = FontFactory.getFont("Verdana", 18, Font.BOLD, new Color(79, 129, 190));
			table = new PdfPTable(1);
			table.setWidthPercentage(100);
			PdfPCell cell = new PdfPCell(new Paragraph(screenTitle, headFont));
			cell.setBackgroundColor(new Color(248, 251, 255));
			cell.setHorizontalAlignment(Element.ALIGN_CENTER);
			cell.setPaddingBottom(padding);
			cell.setBorder(PdfPCell.NO_BORDER);
			table.addCell(cell);
			document.add(table);
			Paragraph blankLine = new Paragraph(Chunk.NEWLINE);
			document.add(blankLine);
		} catch (Exception e) {
			Log.stackTraceLog(className, "returnScreenTitle", "", "", "Exception", e);
		}

	}

	/**
	 * Builds an eight-column table with equal widths, a blue header row and one row per test run
	 * of the controller; the first cell of each row repeats the controller name.
	 */
	public static PdfPTable returnPDFTableForStats(Document document, ControllerList list) {
		Log.debugLog(className, "returnPDFTableForStats", "", "", "Method Called");

		int MAX_ROWS = 50;
		int length = 8;
		int headerLength = 8;
		Font headFont = FontFactory.getFont("Verdana", 9, Font.NORMAL, Color.black);
		Font normalFont = FontFactory.getFont("Verdana", 10, Font.BOLD, new Color(255, 255, 255));

		PdfPTable pdfPTable = null;

		try {
			pdfPTable = new PdfPTable(length);
			float twidth = 800f;
			float twidth1[] = new float[length];

			for (int l = 0; l < length; l++) {
				twidth1[l] = twidth;
			}

			pdfPTable.setWidths(twidth1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		String[] cell = new String[length];
		pdfPTable.setWidthPercentage(100);
		pdfPTable.setHorizontalAlignment(Element.ALIGN_CENTER);

		PdfPCell pDFPCell = null;

		try {

			float[] h1 = null;

			h1 = new float[headerLength];

			for (int i = 0; i < headers.length; i++) {

				pDFPCell = new PdfPCell(new Paragraph(headers[i], normalFont));
				pDFPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
				pDFPCell.setNoWrap(false);
				// h1 has headerLength (8) slots, so a ninth header would throw
				// ArrayIndexOutOfBoundsException, which is caught and logged and leaves the table
				// without data rows.
				h1[i] = 100f;
				pdfPTable.setWidths(h1);

				pDFPCell.setBackgroundColor(new Color(79, 129, 190));
				pdfPTable.addCell(pDFPCell);
				
			}

			// When rowCount is one short of a multiple of 50 (49, 99, …), the table so far, which
			// holds only the header row at this point, is added to the document. Its body rows are
			// then cleared and its first header is skipped on the next output.
			if (rowCount % MAX_ROWS == MAX_ROWS - 1) {

				document.add(pdfPTable);
				pdfPTable.deleteBodyRows();
				pdfPTable.setSkipFirstHeader(true);

			}
			// Incremented once per controller, not per row. With rowCount 0 on entry it becomes 1
			// (odd, white) for all rows of this controller, and the next controller's rows get 2
			// (even, light blue).
			rowCount++;
			for (int j = 0; j < list.getTestRunDataDTO().size(); j++) {

				 
					pdfPTable.addCell(createCell(list.getControllerName(), rowCount,true));
				
				
				TestRunDataDTO testRun = list.getTestRunDataDTO().get(j);
				
			    	

				pdfPTable.addCell(createCell(testRun.getTest_Run(), rowCount,true));
				
				
				
				pdfPTable.addCell(createCell(testRun.getTest_Name(), rowCount,true));

				pdfPTable.addCell(createCell(testRun.getScenarioName(), rowCount,true));
				
				pdfPTable.addCell(createCell(testRun.getStart_Time(), rowCount,true));
				pdfPTable.addCell(createCell(testRun.getRun_Time(), rowCount,true));
				pdfPTable.addCell(createCell(testRun.getStarted_By(), rowCount,true));
				pdfPTable.addCell(createCell(testRun.getNotes(), rowCount,true));
				
				

			}

		} catch (Exception e) {
			Log.stackTraceLog(className, "returnPDFTableForStats", "", "", "Exception", e);
			e.printStackTrace();
		}

		return pdfPTable;

	}

	/**
	 * Copies up to min(length, iarr.length) values into a float array of size length and leaves
	 * the rest 0; toFloat([3, 5], 4) gives [3.0, 5.0, 0.0, 0.0].
	 */
	private static float[] toFloat(int[] iarr, int length) {
		float[] retVal = new float[length];
		for (int i = 0; i < ((length > iarr.length) ? iarr.length : length); i++)
			retVal[i] = Float.parseFloat(String.valueOf((int) iarr[i]));

		return retVal;
	}

	/**
	 * Replaces each 0 among the first length entries of the caller's array with 20, then builds a
	 * table with those relative widths; length must not exceed arr.length.
	 */
	private static PdfPTable setTableCellWidth(float arr[], int length) {
		Log.debugLog(className, "setTableCellWidth", "", "", "Method Called");

		for (int i = 0; i < length; i++) {
			if (arr[i] == 0) {
				arr[i] = 20f;
			}
		}

		return new PdfPTable(arr);
	}

	/**
	 * Right-aligns the cell and returns the same instance.
	 */
	private static PdfPCell setDefaultAlignment(PdfPCell cel, int i) {
		Log.debugLog(className, "setDefaultAlignmnet", "", "", "Method Called");

		cel.setHorizontalAlignment(Element.ALIGN_RIGHT);
		return cel;
	}

	private static void fillAlignmentArr(int size) {

	}

	/**
	 * flag true gives a 9-point normal font and false a 10-point bold one; every cell gets the
	 * shared bottom padding, may wrap, and is centred.
	 */
	private static PdfPCell createCell(String s, int mkey,boolean flag) {

		Font headFont = FontFactory.getFont("Verdana", 9, Font.NORMAL, Color.black);

		PdfPCell pDFPCell = new PdfPCell(new Paragraph(s, headFont));
		if(!flag){
			Font normalFont = FontFactory.getFont("Verdana", 10, Font.BOLD, Color.black);
			pDFPCell = new PdfPCell(new Paragraph(s, normalFont));
		}
		String numberRegex = "([0-9,]+\\.[0-9]*)|([0-9,]*\\.[0-9]+)|([0-9,]+)";
		String timeRegex = "([0-9]+\\:[0-9]+\\:[0-9]+)|([0-9]+\\/[0-9]+\\/[0-9]+  [0-9]+\\:[0-9]+\\:[0-9]+)";
		
		pDFPCell.setPaddingBottom(padding);
		pDFPCell.setNoWrap(false);
		
			s = "";
		String s1 = "samplename ";

		if (s1.replaceAll("[^a-zA-Z0-9-]", "").matches(numberRegex)
				|| s1.replaceAll("[^a-zA-Z0-9-]", "").matches(timeRegex)) {
			pDFPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		} else {
			pDFPCell.setHorizontalAlignment(Element.ALIGN_CENTER);

		}

		// alternate row shading
		if (mkey % 2 == 0) {
			// Even mkey gives light blue (219, 238, 244) and odd mkey gives white.
			pDFPCell.setBackgroundColor(new Color(219, 238, 244));
		} else {
			pDFPCell.setBackgroundColor(new Color(255, 255, 255));
		}
		return pDFPCell;
	}

}
