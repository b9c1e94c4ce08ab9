package com.dorrerio.monitor.dto;

/** One graph of a log-parser, log-data or SNMP monitor's GDF. */
public class LogParserGDFDTO {
  private int id;
  private String graphName, dataType, unit, fieldType, fieldNumber, pattern, formulaType, formulaVal, searchPattern;
  private String oid, type, rel, formulae, fVal, grN, grphDesc;

  /** The line of the SNMP .inp file: oid|type|rel|formulae|fVal|graphName|dataType|unit|formulaType|formulaVal|id|grN|grphDesc */
  public String getData() {
    return String.join("|", oid, type, rel, formulae, fVal, graphName, dataType, unit, formulaType, formulaVal, String.valueOf(id), grN, grphDesc);
  }

  public int getId() { return id; }
  public void setId(int id) { this.id = id; }
  public String getGraphName() { return graphName; }
  public void setGraphName(String graphName) { this.graphName = graphName; }
  public String getDataType() { return dataType; }
  public void setDataType(String dataType) { this.dataType = dataType; }
  public String getUnit() { return unit; }
  public void setUnit(String unit) { this.unit = unit; }
  public String getFieldType() { return fieldType; }
  public void setFieldType(String fieldType) { this.fieldType = fieldType; }
  public String getFieldNumber() { return fieldNumber; }
  public void setFieldNumber(String fieldNumber) { this.fieldNumber = fieldNumber; }
  public String getPattern() { return pattern; }
  public void setPattern(String pattern) { this.pattern = pattern; }
  public String getFormulaType() { return formulaType; }
  public void setFormulaType(String formulaType) { this.formulaType = formulaType; }
  public String getFormulaVal() { return formulaVal; }
  public void setFormulaVal(String formulaVal) { this.formulaVal = formulaVal; }
  public String getSearchPattern() { return searchPattern; }
  public void setSearchPattern(String searchPattern) { this.searchPattern = searchPattern; }
  public String getOid() { return oid; }
  public void setOid(String oid) { this.oid = oid; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getRel() { return rel; }
  public void setRel(String rel) { this.rel = rel; }
  public String getFormulae() { return formulae; }
  public void setFormulae(String formulae) { this.formulae = formulae; }
  public String getfVal() { return fVal; }
  public void setfVal(String fVal) { this.fVal = fVal; }
  public String getGrN() { return grN; }
  public void setGrN(String grN) { this.grN = grN; }
  public String getGrphDesc() { return grphDesc; }
  public void setGrphDesc(String grphDesc) { this.grphDesc = grphDesc; }
}
