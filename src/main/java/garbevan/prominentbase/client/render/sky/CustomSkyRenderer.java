/*
 * Declares the class CustomSkyRenderer, which has no fields or methods.
 */
package garbevan.prominentbase.client.render.sky;

public class CustomSkyRenderer 
{
}
