/*
 * Declares no members; an empty final class that nothing can extend.
 */
package com.ralvivan.resources;

public final class PlaceholderIds
{
}
