/*
 * Draws a symbol image followed by a number, built from per-digit bitmaps. The constructors decode
 * eleven images once: the ten digits in order, then the symbol at index 10. setList splits a
 * number into digits stored lowest first and requests a redraw, and onDraw puts the symbol at the
 * left and the digits after it, highest first.
 */
package com.valvivio.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ccvideo.R;

import java.util.ArrayList;
import java.util.List;

public class ScrollNumberImageView extends View {

    /**
     * Indices 0 to 9 hold the digit images and index 10 the symbol, so a digit's value doubles as
     * its bitmap index.
     */
    List<Bitmap> digitBitmaps = new ArrayList<>(11);

    List<Integer> digits = new ArrayList<>();

    int digitWidth = 0;
    int digitHeight = 0;

    int symbolWidth = 0;
    int symbolHeight = 0;

    Rect srcRect;

    Paint paint;

    public ScrollNumberImageView(Context context) {
        super(context);
        loadBitmaps(context);
    }

    public ScrollNumberImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps(context);
    }

    public ScrollNumberImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps(context);
    }

    /**
     * postInvalidate lets this be called from any thread. num must be zero or positive: a negative
     * value passes the num < 10 test unchanged and is then used as a bitmap index.
     */
    public void setList(int num) {
        digits.clear();
        collectDigits(num);
        postInvalidate();
    }

    // collects the digits of num, least significant first
    private void collectDigits(int num) {
        // Values 0 through 9 end the recursion, so 0 yields the single digit 0, while 305 yields
        // 5, then 0, then 3.
        if (num < 10) {
            digits.add(num);
        } else {
            digits.add(num % 10);
            collectDigits(num / 10);
        }
    }

    private void loadBitmaps(Context context) {
        paint = new Paint();

        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_0));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_1));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_2));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_3));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_4));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_5));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_6));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_7));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_8));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_9));
        digitBitmaps.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.gift_number_x));

        // Every digit is cropped and placed using digit 0's size, so the digit images are expected
        // to share one size.
        digitWidth = digitBitmaps.get(0).getWidth();
        digitHeight = digitBitmaps.get(0).getHeight();

        symbolWidth = digitBitmaps.get(10).getWidth();
        symbolHeight = digitBitmaps.get(10).getHeight();

        srcRect = new Rect(0, 0, digitWidth, digitHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The symbol is bottom-aligned with the digits, its top sitting digitHeight - symbolHeight
        // down from the view's top.
        Rect symbolRect = new Rect(0, digitHeight - symbolHeight, symbolWidth, digitHeight);
        Rect symbolSrcRect = new Rect(0, 0, symbolWidth, symbolHeight);
        canvas.drawBitmap(digitBitmaps.get(10), symbolSrcRect, symbolRect, paint);

        for (int i = 0; i < digits.size(); i++) {
            // Lowest-first storage is reversed here: for 305, digit 3 (index 2) lands at x =
            // symbolWidth, 0 at symbolWidth + digitWidth, and 5 at symbolWidth + 2 x digitWidth.
            Rect dstRect = new Rect((digits.size() - 1 - i) * digitWidth + symbolWidth, 0, (digits.size() - i) * digitWidth + symbolWidth, digitHeight);
            canvas.drawBitmap(digitBitmaps.get(digits.get(i)), srcRect, dstRect, paint);
        }

    }
}
