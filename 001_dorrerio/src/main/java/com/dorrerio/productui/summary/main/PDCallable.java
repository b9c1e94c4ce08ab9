/*
 * Wraps one controller line and a PDReportGen so that the per-machine report can be computed as a
 * Callable task. call passes the line, and the same generator as its second argument, to
 * updateReportdataDtoFormachine and returns the resulting ReportDataPerMachine. It returns null
 * when no generator is set. Exceptions from that method propagate to whoever collects the task's
 * result. The setters can replace the line or the generator before call runs.
 */
package com.dorrerio.productui.summary.main;

import java.util.concurrent.Callable;

public class PDCallable implements Callable<ReportDataPerMachine> {
	private PDReportGen pdReportGen = null;
	private String controllerAllLine = null;

	public PDCallable(String controllerAllLine, PDReportGen pdReportGen) {
		this.controllerAllLine = controllerAllLine;
		this.pdReportGen = pdReportGen;
	}

	public PDReportGen getPdReportGen() {
		return pdReportGen;
	}

	public void setPdReportGen(PDReportGen pdReportGen) {
		this.pdReportGen = pdReportGen;
	}

	@Override
	public ReportDataPerMachine call() throws Exception {
		// A null generator gives a null result rather than an exception, so callers must check for
		// null.
		if (pdReportGen != null)
			return pdReportGen.updateReportdataDtoFormachine(controllerAllLine, pdReportGen);
		else
			return null;
	}

	public String getControllerAllLine() {
		return controllerAllLine;
	}

	public void setControllerAllLine(String controllerAllLine) {
		this.controllerAllLine = controllerAllLine;
	}
}
