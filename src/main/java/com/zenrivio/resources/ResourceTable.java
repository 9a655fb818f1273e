/*
 * Receives parsed values: ValuesParser maps names to ids through it and then stores colors by id.
 */
package com.zenrivio.resources;

public interface ResourceTable
{
    int  getId(String name, String type);
    void setColor(int id, int value);
}
