/*
 * Image view that shows one die face from SVG resources. Setup renders the six faces into a
 * looping frame animation and shows face six. startAnimation and stopAnimation swap that animation
 * in and run or halt it, and setValue replaces it with the static face for a rolled value.
 */
package fr.cybenor.bizkit.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import fr.cybenor.bizkit.R;

public class Dice extends ImageView
{
    private static final int FRAME_DURATION = 100;

    private Drawable            mDrawable = null;
    private AnimationDrawable   mAnimation = null;
    private int                 mValue = 6;

    public Dice(Context context)
    {
        super(context);
        setUpThings();
    }

    public Dice(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setUpThings();
    }

    public Dice(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setUpThings();
    }

    public Dice(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        setUpThings();
    }

    private void    setUpThings()
    {
        // PictureDrawable is not drawn by hardware acceleration, so the view renders in software.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        this.mAnimation = new AnimationDrawable();
        this.mAnimation.setOneShot(false);

        try
        {
            int tab[] = {R.raw.un, R.raw.deux, R.raw.trois, R.raw.quatre, R.raw.cinq, R.raw.six};

            // Frames follow the tab order, one to six, at 100 ms each, so one loop lasts 600 ms; a
            // parse error ends the loop early and leaves fewer frames.
            for (int i = 0 ; i < 6 ; i++)
            {
                SVG svg = SVG.getFromResource( getContext().getResources(), tab[i] );
                Drawable drawable = new PictureDrawable(svg.renderToPicture());
                this.mAnimation.addFrame(drawable, FRAME_DURATION);
            }
        }
        catch (SVGParseException ex)
        {
            ex.printStackTrace();
        }
        try
        {
            // Face six is shown until a value is set; a parse error here leaves the current image
            // unchanged.
            SVG svg = SVG.getFromResource( getContext().getResources(), R.raw.six );
            Drawable drawable = new PictureDrawable(svg.renderToPicture());
            setImageDrawable(drawable);
        }
        catch (SVGParseException ex)
        {

        }
        invalidate();
    }

    public void startAnimation()
    {
        setImageDrawable(this.mAnimation);

        this.mAnimation.start();
    }

    public void stopAnimation()
    {
        // The animation is set again before stopping, so the view halts on whichever frame was
        // showing.
        setImageDrawable(this.mAnimation);
        this.mAnimation.stop();
    }

    public void setValue(int id)
    {
        try
        {
            // Each call parses and renders the SVG again rather than reusing the animation's
            // frames.
            SVG svg = SVG.getFromResource( getContext().getResources(), getDiceId(id) );
            Drawable drawable = new PictureDrawable(svg.renderToPicture());
            setImageDrawable(drawable);
            invalidate();
        }
        catch (SVGParseException ex)
        {

        }
    }

    private int getDiceId(int value)
    {
        // Anything outside 2 to 6, such as 0 or 7, falls back to face one; case 6 runs on into
        // default, which only breaks.
        int     diceId = R.raw.un;

        switch (value)
        {
            case 2:
                diceId = R.raw.deux;
                break;
            case 3:
                diceId = R.raw.trois;
                break;
            case 4:
                diceId = R.raw.quatre;
                break;
            case 5:
                diceId = R.raw.cinq;
                break;
            case 6:
                diceId = R.raw.six;
            default:
                break;
        }
        return (diceId);
    }

}
