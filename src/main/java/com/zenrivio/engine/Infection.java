/*
 * Holds one scan detection as a serializable value: path, name and variant strings plus integer
 * action and type codes. All fields are set by the constructor, and only action can change later,
 * through setAction.
 */
package com.zenrivio.engine;

import java.io.Serializable;

public class Infection implements Serializable
{
	private static final long serialVersionUID = -202990828599872241L;
	
	private String path;
    private String name;
    private String variant;
    private int action;
    private int type;
    
    public Infection (String path, String name, String variant, int action, int type)
    {
        this.path = path;
        this.name = name;
        this.variant = variant;
        this.action = action;
        this.type = type;
    }
    
	public int getAction() 
	{
		return action;
	}
	
	public String getName() 
	{
		return name;
	}
	
	public String getPath() 
	{
		return path;
	}
	
	public int getType() 
	{
		return type;
	}
	
	public String getVariant() 
	{
		return variant;
	}
	
	public void setAction(int action) 
	{
		this.action = action;
	}
}
