/*
 * Build switches for debug logging and each optional service. Each getter returns a fixed
 * constant, so only ScoreLoop is on, while debug logging, Gree, AdMob, Flurry and SoundPool are
 * off.
 */
package fnn.taks.com;

public class PRDebug 
{
    /**
     * IsDebug gates extra logging such as prScoreloop's achievement log.
     */
    private static final boolean DEBUG = false;
    private static final boolean USE_SCORE_LOOP = true;
    private static final boolean USE_GREE = false;
    private static final boolean USE_ADMOB = false;
    private static final boolean USE_FLURRY = false;
    private static final boolean USE_SOUND_POOL = false;
    
    public static boolean IsDebug()
    {
    	return DEBUG;
    }
    
    public static boolean UseGree()
    {
    	return USE_GREE;
    }
    
    public static boolean UseAdmob()
    {
    	return USE_ADMOB;
    }
    
    public static boolean UseFlurry()
    {
    	return USE_FLURRY;
    }
    
    public static boolean UseSoundPool()
    {
    	return USE_SOUND_POOL;
    }
    
    public static boolean UseScoreLoop()
    {
    	return USE_SCORE_LOOP;
    }
}
