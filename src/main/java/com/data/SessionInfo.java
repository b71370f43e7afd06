/*
 * Holds session fields with placeholder defaults and flattens them into one ">!<" separated
 * string.
 */
package com.data;

public class SessionInfo {
    public static SessionInfo current = null;

    private String name;

    private int code;

    private int level;

    private String label;

    private String tag;

    private int count;

    public SessionInfo()
    {
        code = 0;
        label = "-";
        level = 0;
        tag = "-";
        name = "";
        count = 0;
    }

    public void setCode(int code)
    {
    	this.code = code;
    }
    
    public void setLevel(int level)
    {
    	this.level = level;
    }
    
    public void setTag(String tag)
    {
    	this.tag = tag;
    }
    
    public void setName(String name)
    {
    	this.name = name;
    }
    
    public void setCount(int count)
    {
    	this.count = count;
    }
    
    /**
     * The order is name, code, level, tag, count, and label is left out. With the defaults the
     * result is ">!<0>!<0>!<->!<0".
     */
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append(name).append(">!<");
        buffer.append(code).append(">!<");
        buffer.append(level).append(">!<");
        buffer.append(tag).append(">!<");
        buffer.append(count);
        
        return buffer.toString();
    }
}
