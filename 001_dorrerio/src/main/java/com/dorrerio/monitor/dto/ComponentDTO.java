package com.dorrerio.monitor.dto;

import java.util.ArrayList;

/** One UI form component of a monitor, built from a data-driven JSON file (MonitorComponent). */
public class ComponentDTO {
  private String id;
  private String type;
  private String label;
  private String value;
  private String oldValue;
  private String valFormat;
  private String arg;
  private String oldArg;
  private String toolTip;
  private String width;
  private String defVal;
  private Object style;
  private Object labelStyle;
  private String state;
  private String isQuoteRequired;
  private String useAsOption;
  private String useAsOldOption;
  private String columnSeperator;
  private String keyValueSeperator;
  private String rowSeperator;
  private String placeholder;
  private ValidationDTO validationObj;
  private ArrayList<DropDownDTO> dropDownList = new ArrayList<DropDownDTO>();
  private ArrayList<ComponentDTO> dependentComp = new ArrayList<ComponentDTO>();
  private ArrayList<ComponentDTO> columnData = new ArrayList<ComponentDTO>();
  private ArrayList<ComponentDTO> items = new ArrayList<ComponentDTO>();

  public String getId() { return id; }
  public void setId(String id) { this.id = id; }
  public String getType() { return type; }
  public void setType(String type) { this.type = type; }
  public String getLabel() { return label; }
  public void setLabel(String label) { this.label = label; }
  public String getValue() { return value; }
  public void setValue(String value) { this.value = value; }
  public String getOldValue() { return oldValue; }
  public void setOldValue(String oldValue) { this.oldValue = oldValue; }
  public String getValFormat() { return valFormat; }
  public void setValFormat(String valFormat) { this.valFormat = valFormat; }
  public String getArg() { return arg; }
  public void setArg(String arg) { this.arg = arg; }
  public String getOldArg() { return oldArg; }
  public void setOldArg(String oldArg) { this.oldArg = oldArg; }
  public String getToolTip() { return toolTip; }
  public void setToolTip(String toolTip) { this.toolTip = toolTip; }
  public String getWidth() { return width; }
  public void setWidth(String width) { this.width = width; }
  public String getDefVal() { return defVal; }
  public void setDefVal(String defVal) { this.defVal = defVal; }
  public Object getStyle() { return style; }
  public void setStyle(Object style) { this.style = style; }
  public Object getLabelStyle() { return labelStyle; }
  public void setLabelStyle(Object labelStyle) { this.labelStyle = labelStyle; }
  public String getState() { return state; }
  public void setState(String state) { this.state = state; }
  public String getIsQuoteRequired() { return isQuoteRequired; }
  public void setIsQuoteRequired(String isQuoteRequired) { this.isQuoteRequired = isQuoteRequired; }
  public String getUseAsOption() { return useAsOption; }
  public void setUseAsOption(String useAsOption) { this.useAsOption = useAsOption; }
  public String getUseAsOldOption() { return useAsOldOption; }
  public void setUseAsOldOption(String useAsOldOption) { this.useAsOldOption = useAsOldOption; }
  public String getColumnSeperator() { return columnSeperator; }
  public void setColumnSeperator(String columnSeperator) { this.columnSeperator = columnSeperator; }
  public String getKeyValueSeperator() { return keyValueSeperator; }
  public void setKeyValueSeperator(String keyValueSeperator) { this.keyValueSeperator = keyValueSeperator; }
  public String getRowSeperator() { return rowSeperator; }
  public void setRowSeperator(String rowSeperator) { this.rowSeperator = rowSeperator; }
  public String getPlaceholder() { return placeholder; }
  public void setPlaceholder(String placeholder) { this.placeholder = placeholder; }
  public ValidationDTO getValidationObj() { return validationObj; }
  public void setValidationObj(ValidationDTO validationObj) { this.validationObj = validationObj; }
  public ArrayList<DropDownDTO> getDropDownList() { return dropDownList; }
  public void setDropDownList(ArrayList<DropDownDTO> dropDownList) { this.dropDownList = dropDownList; }
  public ArrayList<ComponentDTO> getDependentComp() { return dependentComp; }
  public void setDependentComp(ArrayList<ComponentDTO> dependentComp) { this.dependentComp = dependentComp; }
  public ArrayList<ComponentDTO> getColumnData() { return columnData; }
  public void setColumnData(ArrayList<ComponentDTO> columnData) { this.columnData = columnData; }
  public ArrayList<ComponentDTO> getItems() { return items; }
  public void setItems(ArrayList<ComponentDTO> items) { this.items = items; }
}
