package com.zenrivio.attributes;

/**
 * Hands out the attributes of a category.
 */
public interface AttributesManager {
	Attributes getAttributes(String category);
}
