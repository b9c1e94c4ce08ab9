/*
 * Holds a wildcard pattern and its match counts; only '*' is rewritten into a regex
 * character-class repetition, and other characters pass through unchanged, e.g. "a*b" becomes
 * "a[a-zA-z0-9\s\W.]*b". addToCurCount raises both counts, while setCurCount zeroes only the
 * current one.
 */
package com.dorrerio.monitor.agent;

import java.io.Serializable;

class PatternMatcher implements Serializable {
    private int curCount = 0;
    private int cumCount = 0;
    private String pattern;
    private String patternToMatch;//store the pattern which can passed to the reg-expression 
    private String className = "PatternMatcher";
    
    public PatternMatcher(String pattern){
        this.pattern = pattern;
        patternToMatch = pattern.replace("*","[a-zA-z0-9\\s\\W.]*");

    }

    public String getPatternToMatch(){
        return patternToMatch;
    }

    public int getCurCount(){
        return curCount;
    }

    public String getPattern(){
        return pattern;
    }

    public int getCumCount(){
        return cumCount;
    }

    public void addToCurCount(){
        curCount++;
        cumCount++; 
    } 

    public void setCurCount(int num){
        curCount = 0;
    } 
    
    public void setPattern(String pat){
        this.pattern = pat;
    }
   
}
