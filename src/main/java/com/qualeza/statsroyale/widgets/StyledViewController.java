/*
 * Lazily creates three typefaces from the app's font assets and keeps them in static fields, one
 * per weight, so all styled views share one instance of each. If creating a typeface throws, the
 * default system typeface is stored instead. That fallback then stays for the rest of the process
 * and is not retried, because the field is no longer null.
 */
package com.qualeza.statsroyale.widgets;

import android.content.Context;
import android.graphics.Typeface;

public class StyledViewController
{
    private static Typeface sProxima;
    private static Typeface sProximaBold;
    private static Typeface sProximaSemiBold;

    public static Typeface getProxima(Context context)
    {
        // The context is used only to reach its assets and is never stored, so the cached typeface
        // does not keep an activity alive.
        if (sProxima == null)
        {
            try
            {
                sProxima = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Reg.ttf");
            }
            catch (Exception e)
            {
                sProxima = Typeface.DEFAULT;
            }
        }

        return sProxima;
    }

    public static Typeface getProximaBold(Context context)
    {
        if (sProximaBold == null)
        {
            try
            {
                sProximaBold = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Extrabld.ttf");
            }
            catch (Exception e)
            {
                sProximaBold = Typeface.DEFAULT;
            }
        }

        return sProximaBold;
    }

    public static Typeface getProximaSemiBold(Context context)
    {
        if (sProximaSemiBold == null)
        {
            try
            {
                sProximaSemiBold = Typeface.createFromAsset(context.getAssets(), "fonts/ProximaNova-Semibld.ttf");
            }
            catch (Exception e)
            {
                sProximaSemiBold = Typeface.DEFAULT;
            }
        }

        return sProximaSemiBold;
    }
}
