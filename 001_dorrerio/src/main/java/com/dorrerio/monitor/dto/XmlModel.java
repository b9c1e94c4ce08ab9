/*
 * Describes, with JAXB annotations, how a Monitor XML document maps onto plain Java objects. The
 * root holds one vectors element, which in turn holds repeated path entries, text settings for
 * type, prefix and separator, a filter of values and a metrics block. Metrics nest further down
 * through metric paths, their attributes and pattern lists, each level being a static nested
 * class. Every class uses field access, so XML names come from field names or annotations, and the
 * getters and setters play no part in binding. Field initializers supply defaults that remain when
 * the matching attribute or element is absent, since JAXB builds each object through its no-arg
 * constructor.
 */
package com.dorrerio.monitor.dto;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Anonymous type (empty name) with field access. propOrder fixes vectors as the only child
 * element, so any new element field must also be added to it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	    "vectors"
	})
@XmlRootElement(name = "Monitor")
public class XmlModel {

	// Binds to a child element named vectors. required only marks the generated schema; a document
	// without it still unmarshals, leaving this field null.
	@XmlElement(required = true)
	protected Vectors vectors;

	public Vectors getVectors() {
		return vectors;
	}

	public void setVectors(Vectors vectors) {
		this.vectors = vectors;
	}
		

	@Override
	public String toString() {
		return "XmlModel [vectors=" + vectors + "]";
	}

	// When marshalled, children appear in propOrder sequence: the repeated path elements, then
	// type, prefix, separator, filter and metrics. prefix is the only one marked optional.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"path", "type", "prefix", "separator", "filter", "metrics"})	
	public static class Vectors {

	    // Each repeated path element becomes one list entry, kept in document order.
	    @XmlElement(required = true)
	    protected List<Path> path;
	    
		@XmlElement(required = true)
	    protected String type;
		
		@XmlElement(required = false)
	    protected String prefix;
		
		@XmlElement(required = true)
	    protected String separator;
		
		@XmlElement(required = true)
	    protected Filter filter;

		@XmlElement(required = true)
	    protected Metrics metrics;
		

		public List<Path> getPath() {
			return path;
		}

		public void setPath(List<Path> path) {
			this.path = path;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getPrefix() {
			return prefix;
		}

		public void setPrefix(String prefix) {
			this.prefix = prefix;
		}

		public String getSeparator() {
			return separator;
		}

		public void setSeparator(String separator) {
			this.separator = separator;
		}

		public Filter getFilter() {
			return filter;
		}

		public void setFilter(Filter filter) {
			this.filter = filter;
		}

		public Metrics getMetrics() {
			return metrics;
		}

		public void setMetrics(Metrics metrics) {
			this.metrics = metrics;
		}

		@Override
		public String toString() {
			// Concatenating the lists and nested objects calls each element's toString, so this
			// prints the whole subtree beneath vectors.
			return "Vectors [path=" + path + ", type=" + type + ", prefix=" + prefix + ", separator=" + separator
					+ ", filter=" + filter + ", metrics=" + metrics + "]";
		}


		// Path combines text content with attributes, so it appears as an element whose body is
		// the vector path, e.g. <path isPartOfHierarchy="true" useAs="x">a/b</path>.
		@XmlAccessorType(XmlAccessType.FIELD)	
		public static class Path {

			@XmlAttribute(name = "isPartOfHierarchy")
			protected boolean isPartOfHierarchy;

			/**
			 * Stays 2 when the vectorRelation attribute is omitted. In the same case
			 * isPartOfHierarchy falls back to false and useAs to null.
			 */
			@XmlAttribute(name = "vectorRelation")
			protected int vectorRelation = 2;

			@XmlAttribute(name = "useAs")
			protected String useAs;

			@XmlValue
			protected String vectorPath;			
			

			public boolean getIsPartOfHierarchy() {
				return isPartOfHierarchy;
			}

			public void setIsPartOfHierarchy(boolean isPartOfHierarchy) {
				this.isPartOfHierarchy = isPartOfHierarchy;
			}

			public int getVectorRelation() {
				return vectorRelation;
			}

			public void setVectorRelation(int vectorRelation) {
				this.vectorRelation = vectorRelation;
			}

			public String getUseAs() {
				return useAs;
			}

			public void setUseAs(String useAs) {
				this.useAs = useAs;
			}

			/**
			 * These accessors read and write vectorPath under the jPathValue name. With field
			 * access, that name has no effect on the XML.
			 */
			public String getjPathValue() {
				return vectorPath;
			}

			public void setjPathValue(String vectorPath) {
				this.vectorPath = vectorPath;
			}

			@Override
			public String toString() {
				return "Path [isPartOfHierarchy=" + isPartOfHierarchy + ", vectorRelation=" + vectorRelation + ", useAs="
						+ useAs + ", vectorPath=" + vectorPath + "]";
			}

		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			    "value"
			})
		public static class Filter {

			@XmlElement(required = true)
			protected List<String> value;

			// Kept as raw attribute text rather than parsed into a boolean.
			@XmlAttribute(name = "negativeFilter")
			protected String negativeFilter;

			// getValued and setValued expose the value list, where each repeated value child
			// element is one string.
			public List<String> getValued() {
				return value;
			}

			public void setValued(List<String> value) {
				this.value = value;
			}

			public String getNegativeFilter() {
				return negativeFilter;
			}

			public void setNegativeFilter(String negativeFilter) {
				this.negativeFilter = negativeFilter;
			}
			
			@Override
			public String toString() {
				return "Filter [value=" + value + ", negativeFilter=" + negativeFilter + "]";
			}
		}

		// Wraps a list so that the metricPath elements nest inside a single metrics element.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {
			    "metricPath"
			})
		public static class Metrics {

			@XmlElement(required = true)
			protected List<MetricPath> metricPath;

			public List<MetricPath> getMetricPath() {
				return metricPath;
			}

			public void setMetricPath(List<MetricPath> metricPath) {
				this.metricPath = metricPath;
			}

			@Override
			public String toString() {
				return "Metrics [metricPath=" + metricPath + "]";
			}

			// Each metricPath carries mPath, operation and regexPattern as attributes, and its
			// attribute list as child elements.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = {
				    "attribute"
				})
			public static class MetricPath {

				@XmlElement(required = true)
				protected List<Attribute> attribute;

				@XmlAttribute(name = "mPath")
				protected String mPath;

				@XmlAttribute(name = "operation")
				protected String operation;

				// Default used when the regexPattern attribute is absent. At each position it
				// tries three alternatives in order: a parenthesised run matched lazily up to the
				// first closing bracket, a run of digits and dots, or a run of letters or a single
				// percent sign. Matching repeatedly over "12.5 MB (avg)" yields "12.5", then "MB",
				// then "(avg)".
				@XmlAttribute(name = "regexPattern")
				protected String regexPattern = "(\\(.*?\\))|([0-9.]+)|([a-zA-Z]+|%)";

				
				
				public List<Attribute> getAttribute() {
					return attribute;
				}

				public void setAttribute(List<Attribute> attribute) {
					this.attribute = attribute;
				}

				public String getmPath() {
					return mPath;
				}

				public void setmPath(String mPath) {
					this.mPath = mPath;
				}

				public String getOperation() {
					return operation;
				}

				public void setOperation(String operation) {
					this.operation = operation;
				}

				public String getRegexPattern() {
					return regexPattern;
				}

				public void setRegexPattern(String regexPattern) {
					this.regexPattern = regexPattern;
				}

				@Override
				public String toString() {
					return "MetricPath [attribute=" + attribute + ", mPath=" + mPath + ", operation=" + operation
							+ ", regexPattern=" + regexPattern + "]";
				}

				// Children are written in the listed order. value is an XML attribute, so it sits
				// on the attribute element itself and is absent from propOrder.
				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "", propOrder = {
					    "name",
					    "type",
					    "index",
					    "defValue",
					    "dataFromPattern",
					    "convertTo"
					})
				public static class Attribute {

					@XmlElement(required = true)
					protected String name;

					// type defaults to 1 when the type child is missing. name, index, defValue and
					// convertTo default to null in that case.
					@XmlElement(required = true)
					protected int type = 1;

					@XmlElement(required = true)
					protected String index;

					@XmlElement(required = true)
					protected String defValue;

					@XmlElement(required = true)
					protected DataFromPattern  dataFromPattern;

					// The value attribute of the attribute element. It is separate from the value
					// attribute on dataFromPattern, although both are booleans that default to
					// false.
					@XmlAttribute(name = "value")
					protected boolean value;

					@XmlElement(required = true)
					protected String convertTo;


					public String getName() {
						return name;
					}

					public void setName(String name) {
						this.name = name;
					}

					public int getType() {
						return type;
					}

					public void setType(int type) {
						this.type = type;
					}

					public String getIndex() {
						return index;
					}

					public void setIndex(String index) {
						this.index = index;
					}

					public String getDefValue() {
						return defValue;
					}

					public void setDefValue(String defValue) {
						this.defValue = defValue;
					}

					public DataFromPattern getDataFromPattern() {
						return dataFromPattern;
					}

					public void setDataFromPattern(DataFromPattern dataFromPattern) {
						this.dataFromPattern = dataFromPattern;
					}

					public boolean getValue() {
						return value;
					}

					public void setValue(boolean value) {
						this.value = value;
					}

					public String getConvertTo() {
						return convertTo;
					}

					public void setConvertTo(String convertTo) {
						this.convertTo = convertTo;
					}

					@Override
					public String toString() {
						return "Attribute [name=" + name + ", type=" + type + ", index=" + index + ", defValue="
								+ defValue + ", dataFromPattern=" + dataFromPattern + ", value=" + value
								+ ", convertTo=" + convertTo + "]";
					}
				
					// Groups the pattern entries under a dataFromPattern element, which carries
					// its own boolean value attribute.
					@XmlAccessorType(XmlAccessType.FIELD)
					@XmlType(name = "", propOrder = {
							"pattern"
					})
					public static class DataFromPattern {

						@XmlElement(required = true)
						protected List<Pattern> pattern;

						@XmlAttribute(name = "value")
						protected boolean value;

						public boolean getValue() {
							return value;
						}

						public void setValue(boolean value) {
							this.value = value;
						}

						public List<Pattern> getPattern() {
							return pattern;
						}

						public void setPattern(List<Pattern> pattern) {
							this.pattern = pattern;
						}

						@Override
						public String toString() {
							return "DataFromPattern [pattern=" + pattern + ", value=" + value + "]";
						}

						// propOrder is empty because every field is an attribute, so each pattern
						// is an empty element such as <pattern pValue="a" updatedValue="b"/>.
						@XmlAccessorType(XmlAccessType.FIELD)
						@XmlType(name = "", propOrder = {
								// empty propOrder 
						})
						public static class Pattern {


							@XmlAttribute(name = "updatedValue")
							protected String updatedValue;

							// Stays false when the useAsRegex attribute is absent, while
							// updatedValue and pValue stay null.
							@XmlAttribute(name = "useAsRegex")
							protected boolean useAsRegex = false;

							@XmlAttribute(name = "pValue")
							protected String pValue;

							public String getUpdatedValue() {
								return updatedValue;
							}

							public void setUpdatedValue(String updatedValue) {
								this.updatedValue = updatedValue;
							}

							public boolean getUseAsRegex() {
								return useAsRegex;
							}

							public void setUseAsRegex(boolean useAsRegex) {
								this.useAsRegex = useAsRegex;
							}

							public String getpValue() {
								return pValue;
							}

							public void setpValue(String pValue) {
								this.pValue = pValue;
							}

							@Override
							public String toString() {
								return "Pattern [updatedValue=" + updatedValue + ", useAsRegex=" + useAsRegex
										+ ", pValue=" + pValue + "]";
							}					

						}
					}

				}

			}

		}
	}

}
