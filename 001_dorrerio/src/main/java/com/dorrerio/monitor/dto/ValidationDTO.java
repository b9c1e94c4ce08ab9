package com.dorrerio.monitor.dto;

/** Validation rules of a UI component. */
public class ValidationDTO {
  private int min;
  private int max;
  private int minLength;
  private int maxLength;
  private String inputType;
  private String startWith;
  private String pattern;
  private String method;
  private Boolean required;
  private Boolean URLEncode;
  private Boolean pwdEncrypt;

  public int getMin() { return min; }
  public void setMin(int min) { this.min = min; }
  public int getMax() { return max; }
  public void setMax(int max) { this.max = max; }
  public int getMinLength() { return minLength; }
  public void setMinLength(int minLength) { this.minLength = minLength; }
  public int getMaxLength() { return maxLength; }
  public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
  public String getInputType() { return inputType; }
  public void setInputType(String inputType) { this.inputType = inputType; }
  public String getStartWith() { return startWith; }
  public void setStartWith(String startWith) { this.startWith = startWith; }
  public String getPattern() { return pattern; }
  public void setPattern(String pattern) { this.pattern = pattern; }
  public String getMethod() { return method; }
  public void setMethod(String method) { this.method = method; }
  public Boolean getRequired() { return required; }
  public void setRequired(Boolean required) { this.required = required; }
  public boolean isURLEncode() { return URLEncode != null && URLEncode; }
  public void setURLEncode(Boolean URLEncode) { this.URLEncode = URLEncode; }
  public Boolean getPwdEncrypt() { return pwdEncrypt; }
  public void setPwdEncrypt(Boolean pwdEncrypt) { this.pwdEncrypt = pwdEncrypt; }
}
