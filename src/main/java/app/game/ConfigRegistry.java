/*
 * Keeps one Tuple holding the pixel format taken from ConfigSource.
 */
package app.game;

class ConfigRegistry
{
    private static final Tuple< Graphics.PixelFormat > pixelFormatCache = new Tuple<>( ConfigSource.get(), true );
   
}
