package app.game;

class ConfigRegistry
{
    /**
     * Built once at class load from ConfigSource.get().
     */
    private static final Tuple< FormatOptions.Format > pixelFormatCache = new Tuple<>( ConfigSource.get(), true );
   
}
