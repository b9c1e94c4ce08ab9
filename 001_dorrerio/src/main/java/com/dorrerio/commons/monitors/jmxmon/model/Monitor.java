package com.dorrerio.commons.monitors.jmxmon.model;

import java.util.ArrayList;
import java.util.List;

/** A JMX monitor: the MBeans it reads (object name pattern, vectors, filter, attributes) and its vector settings. */
public class Monitor {
  private String monitorName;
  private int monitorId;
  private boolean isEnabled;
  private Vector vector;
  private Mbeans mbeans;

  public void setMonitorName(String monitorName) { this.monitorName = monitorName; }
  public void setMonitorId(int monitorId) { this.monitorId = monitorId; }
  public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }
  public void setVector(Vector vector) { this.vector = vector; }
  public Mbeans getMbeans() { return mbeans; }
  public void setMbeans(Mbeans mbeans) { this.mbeans = mbeans; }

  public static class Vector {
    private String defString;
    private boolean merge;

    public void setDefString(String defString) { this.defString = defString; }
    public void setMerge(boolean merge) { this.merge = merge; }
  }

  public static class Mbeans {
    private List<Beans> beans;

    public List<Beans> getBeans() {
      if (beans == null) beans = new ArrayList<Beans>();
      return beans;
    }

    public static class Beans {
      private String objectNamePattern;
      private Vectors vectors;
      private VecFilters vecFilters;
      private List<Attribute> attribute;

      public String getObjectNamePattern() { return objectNamePattern; }
      public void setObjectNamePattern(String objectNamePattern) { this.objectNamePattern = objectNamePattern; }
      public Vectors getVectors() { return vectors; }
      public void setVectors(Vectors vectors) { this.vectors = vectors; }
      public VecFilters getVecFilters() { return vecFilters; }
      public void setVecFilters(VecFilters vecFilters) { this.vecFilters = vecFilters; }
      public List<Attribute> getAttribute() {
        if (attribute == null) attribute = new ArrayList<Attribute>();
        return attribute;
      }

      public static class Vectors {
        private String type;
        private String separator;
        private String defString;
        private List<Property> property;

        public void setType(String type) { this.type = type; }
        public void setSeparator(String separator) { this.separator = separator; }
        public String getDefString() { return defString; }
        public void setDefString(String defString) { this.defString = defString; }
        public List<Property> getProperty() {
          if (property == null) property = new ArrayList<Property>();
          return property;
        }

        public static class Property {
          private String name;
          private int depth;
          private String value;

          public void setName(String name) { this.name = name; }
          public void setDepth(int depth) { this.depth = depth; }
          public void setValue(String value) { this.value = value; }
        }
      }

      public static class VecFilters {
        private String key, opr, value;

        public String getKey() { return key; }
        public void setKey(String key) { this.key = key; }
        public String getOpr() { return opr; }
        public void setOpr(String opr) { this.opr = opr; }
        public String getValue() { return value; }
        public void setValue(String value) { this.value = value; }
      }

      public static class Attribute {
        private String name, path, dataType;
        private int type, index;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public String getPath() { return path; }
        public void setPath(String path) { this.path = path; }
        public String getDataType() { return dataType; }
        public void setDataType(String dataType) { this.dataType = dataType; }
        public void setType(int type) { this.type = type; }
        public void setIndex(int index) { this.index = index; }
      }
    }
  }
}
