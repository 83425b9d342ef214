/*
 * Draws a two-ring letter disk with a centre label reading "Key=" plus the current shift, and lets
 * the user turn the rings by touch or through animated setters. Each ring and the label are
 * painted once into square bitmaps as wide as the view. onDraw then draws each ring bitmap rotated
 * about the centre by its hook plus angle. Setters and animation ends clear a bitmap to null so
 * the next onDraw repaints it. A touch-down picks which ring or rings follow the finger; on
 * release a single ring snaps to the nearest nick and calculateShift recomputes the key from both
 * angles. drawDiskToBitmap and drawCutoutDiskToBitmap repaint the same rings into a caller's
 * bitmap with their own local geometry.
 */
package com.telteria.caesardecryptor.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telteria.caesardecryptor.R;

/**
 * Each ring's on-screen angle is split into a hook, fixed when a drag starts, and an angle, which
 * drags and animators change. All drawing and the shift calculation use their sum.
 */
public class CaesarDiskView extends View {

    /**
     * These modes are only ever compared with ==, so the gap between 2 and 4 changes nothing.
     */
    private static final int ROTATE_MODE_NONE = 0;
    private static final int ROTATE_MODE_FIRST_DISK = 1;
    private static final int ROTATE_MODE_SECOND_DISK = 2;
    private static final int ROTATE_MODE_DISK = 4;

    private Paint diskPaint;
    private Paint textPaint;
    private Paint secondTextPaint;
    private Paint innerPaint;
    /**
     * Stroke width is given in dp; init converts it into strokeWidthPixel, which insets the outer
     * ring so its stroke stays inside the bitmap.
     */
    private float strokeWidth = 2.0f;
    private float strokeWidthPixel = 0.0f;
    /**
     * Band height in dp, used only in init. onDraw and both export methods overwrite the pixel
     * band with a tenth of the width or height.
     */
    private float diskHeight = 40.0f;
    /**
     * Starting size for text. init and the export methods scale it by dpToPixel, but
     * setFittingFontSize sets it unscaled and then shrinks it in 1 px steps.
     */
    private float textSize = 180.0f;
    private float diskHeightPxl = 80.0f;
    private float logicalDensity = 0.0f;
    /**
     * Angular spacing of the letters: 360 divided by the alphabet length, so 26 letters give about
     * 13.846 degrees per nick.
     */
    private float degreesPerNick;
    private int totalNicks = 2;
    private String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * A character equal, case-sensitively, to one alphabet entry is drawn green on its ring. The
     * space default matches nothing in the default alphabet.
     */
    private char firstDiskMarkedCharacter = ' ';
    private char secondDiskMarkedCharacter = ' ';
    private boolean touchEnabled = true;
    /**
     * Only calculateShift writes this value, after an animation ends or is cancelled. A drag alone
     * does not update it.
     */
    private int shift = 0; //The shift between the first disk and the second one.
    private boolean topPositionMarked = false;

    /**
     * Rotation matrices reused by every onDraw; setRotate replaces their whole content each time.
     */
    Matrix first_rotator = new Matrix();
    Matrix second_rotator = new Matrix();

    /**
     * Current angles equal hook plus angle. onDraw caches them here so that touch handling and
     * calculateShift can read the last drawn orientation.
     */
    private float firstDiskCurrentAngle = 0.0f;
    private float secondDiskCurrentAngle = 0.0f;
    private float firstDiskAngle = 0.0f;
    private float secondDiskAngle = 0.0f;
    /**
     * The hook is set at touch-down to the current angle minus the touch angle. For example, a
     * ring at 30 degrees touched at 90 gets hook -60, so a finger moved to 100 shows the ring at
     * 40 with no jump.
     */
    private float firstDiskAngleHook = 0.0f;
    private float secondDiskAngleHook = 0.0f;
    /**
     * Offset added by nickToDegree to every result.
     */
    private final int centerDegree = 40;

    /**
     * These rectangles are recomputed on every onDraw from the view width; the drawing methods
     * read them.
     */
    private RectF firstDiskRect;
    private RectF firstDiskRectSecondLine;
    private RectF secondDiskRect;
    private RectF secondDiskRectSecondLine;
    private RectF innerCircleRect;
    /**
     * A null bitmap means "repaint on the next onDraw". The setters and animation listeners clear
     * them to force that.
     */
    private Bitmap firstDiskBitmap;
    private Bitmap secondDiskBitmap;
    private Bitmap innerCircleBitmap;
    /**
     * Scratch bounds filled by getTextFontWidth and getTextFontHeight on every call.
     */
    private Rect textBounds;

    /**
     * Set on ACTION_DOWN by where the touch lands. Reset to none on ACTION_UP and by the three
     * animated setters.
     */
    private int rotateMode = ROTATE_MODE_NONE;



    /**
     * Chaining to the three-argument constructor already runs init once, and this call runs it
     * again. Each run rebuilds paints and resets all state, so the result is the same.
     */
    public CaesarDiskView(Context context) {
        this(context, null, 0);
        this.init(context);
    }

    public CaesarDiskView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        this.init(context);
    }


    /**
     * Every constructor path reaches this one, so init always runs with the given context before
     * the view is used.
     */
    public CaesarDiskView(Context context, AttributeSet attributeSet, int styleAttribute) {
        super(context, attributeSet, styleAttribute);
        this.init(context);
    }


    /**
     * Resets angles, hooks, shift, drag mode and cached bitmaps, then rebuilds the paints and
     * derives totalNicks and degreesPerNick from the alphabet. setAlphabet calls it too, so a new
     * alphabet also returns both rings to zero.
     */
    private void init(Context context) {
        totalNicks = 2;
        shift = 0;
        first_rotator = new Matrix();
        second_rotator = new Matrix();
        firstDiskCurrentAngle = 0.0f;
        secondDiskCurrentAngle = 0.0f;
        firstDiskAngle = 0.0f; // The rotation angle of the first disk.
        secondDiskAngle = 0.0f; // The rotation angle of the second disk.
        firstDiskAngleHook = 0.0f;
        secondDiskAngleHook = 0.0f;
        rotateMode = ROTATE_MODE_NONE;
        diskHeightPxl = 80.0f; // Height of the disk ring in pixels.
        // This value comes from the placeholder totalNicks of 2, giving 180. It is replaced once
        // the alphabet length is known further down.
        degreesPerNick = 360.0f / totalNicks; // Distributes the nicks equally.
        logicalDensity = 0.0f;
        textBounds = null;
        firstDiskRect = null;
        firstDiskRectSecondLine = null;
        secondDiskRect = null;
        secondDiskRectSecondLine = null;
        innerCircleRect = null;
        firstDiskBitmap = null;
        secondDiskBitmap = null;
        innerCircleBitmap = null;
        touchEnabled = true;
        topPositionMarked = false;

        // Converts dpi to a dp-to-pixel factor: a 480 dpi screen gives 3.0, so 2 dp of stroke
        // becomes 6 px.
        this.logicalDensity = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        firstDiskRect = new RectF();
        // Before layout the view's width and height are 0, so this rectangle starts empty; onDraw
        // sets it again anyway.
        firstDiskRect.set(0,0,getWidth(),getHeight());
        firstDiskRectSecondLine = new RectF();
        secondDiskRect = new RectF();
        secondDiskRectSecondLine = new RectF();
        innerCircleRect = new RectF();

        // Must follow the density line above, because dpToPixel multiplies by logicalDensity,
        // which is 0 until then.
        this.strokeWidthPixel = dpToPixel(this.strokeWidth);
        diskPaint = new Paint();
        diskPaint.setStyle(Paint.Style.STROKE);
        diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        diskPaint.setStrokeWidth(dpToPixel(strokeWidth));
        diskPaint.setAntiAlias(true);
        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        // Provisional size; drawFirstDisk, drawSecondDisk and the export methods refit it with
        // setFittingFontSize before drawing letters.
        textPaint.setTextSize(dpToPixel(this.textSize));
        textPaint.setTypeface(Typeface.MONOSPACE);
        textPaint.setAntiAlias(true);
        secondTextPaint = new Paint();
        secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        secondTextPaint.setTextSize(dpToPixel(this.textSize));
        secondTextPaint.setTypeface(Typeface.MONOSPACE);
        secondTextPaint.setAntiAlias(true);
        innerPaint = new Paint();
        innerPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        innerPaint.setTextSize(dpToPixel(this.textSize));
        innerPaint.setTypeface(Typeface.MONOSPACE);
        innerPaint.setAntiAlias(true);
        // Centre alignment makes drawTextOnPath centre the key label on the hOffset point instead
        // of starting it there.
        innerPaint.setTextAlign(Paint.Align.CENTER);

        // Provisional; onDraw overwrites it with a tenth of the canvas width before any ring is
        // painted.
        this.diskHeightPxl = dpToPixel(diskHeight);
        // The number of nicks always equals the alphabet length. The drawing loops index the
        // alphabet with charAt, so these two must stay in step.
        this.totalNicks = alphabet.length();
        degreesPerNick = 360.0f / this.totalNicks;

        Log.d("CAESAR", "canvas:"+getWidth()+"x"+getHeight());
        Log.d("CAESAR", "alphabet length:"+alphabet.length());
        Log.d("CAESAR", "degreesPerNick:"+degreesPerNick);
    }


    /**
     * Builds the nested ring geometry, paints any missing bitmaps, then draws the outer ring,
     * inner ring and unrotated label in that order, so later layers cover earlier ones.
     */
    @Override
    public void onDraw(Canvas canvas) {
        int canvasWidth = canvas.getWidth();
        // The height is taken from the width. onMeasure passes the width spec as the height spec
        // too, so the view is measured square.
        int canvasHeight = canvas.getWidth();
        // Integer division truncates before scaling: widths 1080 and 1085 both give 1080/100*10 =
        // 100 px of band.
        diskHeightPxl  = canvasWidth / 100 * 10;

        // The rings nest inwards: outer edge inset by the stroke, band, 20 px gap, inner ring,
        // band, 20 px gap, label circle. With width 1080 and stroke 6 the left edges are 6, 106,
        // 126, 226 and 246.
        firstDiskRect.set(0+strokeWidthPixel,0+strokeWidthPixel,canvasWidth-strokeWidthPixel,canvasHeight-strokeWidthPixel);
        firstDiskRectSecondLine.set(firstDiskRect.left+diskHeightPxl,firstDiskRect.top+diskHeightPxl,firstDiskRect.right-diskHeightPxl,firstDiskRect.bottom-diskHeightPxl);
        secondDiskRect.set(firstDiskRectSecondLine.left+20,firstDiskRectSecondLine.top+20,firstDiskRectSecondLine.right-20,firstDiskRectSecondLine.bottom-20);
        secondDiskRectSecondLine.set(secondDiskRect.left+diskHeightPxl,secondDiskRect.top+diskHeightPxl,secondDiskRect.right-diskHeightPxl,secondDiskRect.bottom-diskHeightPxl);
        innerCircleRect.set(secondDiskRectSecondLine.left+20,secondDiskRectSecondLine.top+20,secondDiskRectSecondLine.right-20,secondDiskRectSecondLine.bottom-20);

        // Bitmaps are painted only when null, so geometry changes after the first draw appear only
        // once a setter or listener clears them.
        if(firstDiskBitmap == null) {
            firstDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);
            Canvas firstDiskBitmapCanvas = new Canvas(firstDiskBitmap);
            drawFirstDisk(firstDiskBitmapCanvas);
        }

        if(secondDiskBitmap == null) {
            secondDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);
            Canvas secondDiskBitmapCanvas = new Canvas(secondDiskBitmap);
            drawSecondDisk(secondDiskBitmapCanvas);
        }

        if(innerCircleBitmap == null) {
            innerCircleBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);
            Canvas innerCirclBitmapCanvas = new Canvas(innerCircleBitmap);
            drawInnerCircle(innerCirclBitmapCanvas);
        }

        // Hook plus angle gives the drawn orientation. It is stored so the next ACTION_DOWN can
        // compute a hook that keeps the ring where it is.
        firstDiskCurrentAngle = firstDiskAngleHook + firstDiskAngle;
        secondDiskCurrentAngle = secondDiskAngleHook + secondDiskAngle;

        // Rotation is about the square's centre; positive degrees turn clockwise on screen,
        // matching the atan2 convention in touch handling.
        first_rotator.setRotate(firstDiskCurrentAngle, canvasWidth/2, canvasWidth/2);
        canvas.drawBitmap(firstDiskBitmap,first_rotator,null);

        second_rotator.setRotate(secondDiskCurrentAngle, canvasWidth/2, canvasWidth/2);
        canvas.drawBitmap(secondDiskBitmap,second_rotator,null);

        // The label layer is drawn unrotated, so the key text stays put while the rings turn.
        canvas.drawBitmap(innerCircleBitmap,0,0,null);
    }


    /**
     * Draw first disk
     * @param canvas Canvas Object
     */
    public void drawFirstDisk(Canvas canvas){
        // Fits the font to the ring's inner diameter and band, strokes both circles, then for each
        // letter draws a tick at 12 o'clock. It turns half a nick, draws the letter, and turns
        // another half, so letter k sits half a nick clockwise of tick k.
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        //Font
        setFittingFontSize(firstDiskRectSecondLine.right - firstDiskRectSecondLine.left,diskHeightPxl,totalNicks,textPaint);


        //Wheel
        canvas.drawOval(firstDiskRect, diskPaint);
        // The circles use whatever colour diskPaint holds at this point, set either by init or by
        // the last loop that used it.
        canvas.drawOval(firstDiskRectSecondLine, diskPaint);


        // Saved so the restore after the loop undoes the accumulated rotations, which add up to a
        // full 360 degrees over all nicks.
        canvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float firstDiskRectTop2 = firstDiskRect.top + diskHeightPxl;
            // Paint colours carry over between iterations. Tick 0 and letter 0 are red. Letter 1
            // is reset at index 1, but the tick paint is reset only at index 2, so tick 1 is also
            // drawn red.
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                textPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            // Tick runs from the outer edge of the ring inward by one band height, on the vertical
            // centre line of the rotated canvas.
            canvas.drawLine(canvasWidth / 2, firstDiskRect.top, canvasWidth / 2,
                    firstDiskRectTop2, diskPaint);
            // This first half-step places the letter midway between its own tick and the next one.
            canvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);


            // The marked letter is drawn green and the paint is set straight back, so later
            // letters keep the normal colour.
            if(alphabet.charAt(alphabetIndex) == firstDiskMarkedCharacter){
                //Mark character green
                textPaint.setColor(getResources().getColor(R.color.decentGreen));

                //letter top center
                canvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(diskHeightPxl/2),
                        textPaint);
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //letter top center
                canvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(diskHeightPxl/2),
                        textPaint);
            }


            //Rotate to the next nick
            canvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);
        }
        // Undoes the per-letter rotations so later drawing on this canvas starts unrotated.
        canvas.restore();
    }


    /**
     * Same scheme as drawFirstDisk for the inner ring. Tick and letter offsets are measured from
     * secondDiskRect.top because this ring starts further in from the bitmap edge.
     */
    public void drawSecondDisk(Canvas canvas){
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        //Font
        setFittingFontSize(secondDiskRectSecondLine.right - secondDiskRectSecondLine.left,diskHeightPxl,totalNicks,secondTextPaint);

        //Wheel
        canvas.drawOval(secondDiskRect, diskPaint);
        canvas.drawOval(secondDiskRectSecondLine, diskPaint);

        canvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float secondDiskRectTop2 = secondDiskRect.top +diskHeightPxl;
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                secondTextPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }
            canvas.drawLine(canvasWidth / 2, secondDiskRect.top, canvasWidth / 2,
                    secondDiskRectTop2, diskPaint);
            canvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);

            // Letter baseline sits half a band plus half the glyph height below the ring's top
            // edge, which centres the glyph roughly in the band.
            if(alphabet.charAt(alphabetIndex) == secondDiskMarkedCharacter){
                //Mark character green
                secondTextPaint.setColor(getResources().getColor(R.color.decentGreen));

                //Letter top center
                canvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(diskHeightPxl/2)+secondDiskRect.top,
                        secondTextPaint);
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //Letter top center
                canvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(diskHeightPxl/2)+secondDiskRect.top,
                        secondTextPaint);
            }

            //Rotate to the next nick
            canvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);
        }
        canvas.restore();
    }


    /**
     * Paints "Key=" and the current shift along a circle inside the inner ring. onDraw clears and
     * repaints this bitmap only after listeners null it, so the label shows the shift from that
     * moment.
     */
    public void drawInnerCircle(Canvas canvas){
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();

        // Copies the size that setFittingFontSize gave the inner ring. In onDraw, drawSecondDisk
        // runs before this on the first draw, so the size is already fitted.
        innerPaint.setTextSize(secondTextPaint.getTextSize());

        canvas.save();

        String keyString = "Key="+shift;

        Path p = new Path();
        // Radius is half the label rectangle's width minus 40 px. With width 1080 and stroke 6,
        // the label rectangle spans 246 to 834, giving 294 - 40 = 254 px.
        p.addCircle(canvasWidth/2, canvasWidth/2, (innerCircleRect.right - innerCircleRect.left)/2-40, Path.Direction.CCW);
        PathMeasure pm = new PathMeasure(p, false);
        float contourLength = pm.getLength();
        // With centre alignment, the label is centred a quarter of the contour along the circle
        // from the path's start point.
        float hOffset = contourLength/ 4f;
        canvas.drawTextOnPath(keyString,p,hOffset,0,innerPaint);
        canvas.restore();
    }


    /**
     * Returns false, without consuming the event, when touch is disabled or a touch-down falls
     * outside the view. Per Android's touch dispatch, a false on ACTION_DOWN means the rest of
     * that gesture is not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if(!touchEnabled){
            return false;
        }
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Picks the drag mode by distance from the centre and records hooks for the rings that
        // will move. It then falls through to updateRotation, which leaves the drawn angle
        // unchanged at this first point.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Log.d("CAESAR", "Action touch down.");

            Rect diskRect = new Rect();
            this.getDrawingRect(diskRect);
            if(!diskRect.contains((int) x, (int) y)){
                return false;
            }

            // Despite the name, this holds the diameter. The checks below halve it and compare
            // squares with the squared touch distance, avoiding a square root.
            int firstDiskRadius = (int) (firstDiskRect.right - firstDiskRect.left);
            int diskCenterX = getWidth() / 2;
            // The centre's y is taken from the width, because the disk is laid out in a square of
            // width by width.
            int diskCenterY = getWidth() / 2;
            float touchDistance = (motionEvent.getX() - diskCenterX) * (motionEvent.getX() - diskCenterX) + (motionEvent.getY() - diskCenterY) * (motionEvent.getY() - diskCenterY);

            // Zones from the outside in: outside the outer ring turns both rings; the outer band
            // and the 20 px gap turn the first ring; the inner band turns the second ring; inside
            // the inner band turns both.
            if (touchDistance <= (firstDiskRadius / 2) * (firstDiskRadius / 2)) {
                // Touch on the first disk.
                int secondDiskRadius = (int) (secondDiskRect.right - secondDiskRect.left);
                if (touchDistance <= (secondDiskRadius / 2) * (secondDiskRadius / 2)) {
                    // Touch on the second disk.
                    int secondDiskRadius2 = (int) (secondDiskRectSecondLine.right - secondDiskRectSecondLine.left);
                    if (touchDistance <= (secondDiskRadius2 / 2) * (secondDiskRadius2 / 2)) {
                        Log.d("CAESAR", "Touch inside");
                        // Touch on the inner circle.
                        rotateMode = ROTATE_MODE_DISK;

                        // atan2(dx, centreY - y) measures the angle clockwise from 12 o'clock: a
                        // touch straight right gives 90, straight below gives 180. The hook is the
                        // current angle minus that value.
                        firstDiskAngleHook = firstDiskCurrentAngle - (float)Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
                        secondDiskAngleHook = secondDiskCurrentAngle - (float)Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
                    }else {
                        Log.d("CAESAR", "Touch in small circle");
                        // Touch on the area of the second disk.
                        rotateMode = ROTATE_MODE_SECOND_DISK;
                        secondDiskAngleHook = secondDiskCurrentAngle - (float)Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
                    }
                }else {
                    Log.d("CAESAR", "Touch in large circle");
                    // Touch on the area of the first disk.
                    rotateMode = ROTATE_MODE_FIRST_DISK;
                    firstDiskAngleHook = firstDiskCurrentAngle - (float) Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
                }
            }else {
                // Touches outside the outer ring but inside the view rotate both rings together,
                // just like the centre zone.
                rotateMode = ROTATE_MODE_DISK;
                firstDiskAngleHook = firstDiskCurrentAngle - (float) Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
                secondDiskAngleHook = secondDiskCurrentAngle - (float) Math.toDegrees(Math.atan2(motionEvent.getX() - getWidth() / 2, getWidth() / 2 - motionEvent.getY()));
            }
        }else if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            // On release, a single dragged ring is animated over 250 ms so that hook plus angle
            // lands on the nearest multiple of degreesPerNick. Then shift is recomputed and the
            // label repainted.
            Log.d("CAESAR", "Action up.");
            if(rotateMode == ROTATE_MODE_FIRST_DISK){
                rotateMode = ROTATE_MODE_NONE;

                // The end value is the snapped current angle minus the hook, so the drawn angle is
                // snapped. For example, 20 degrees with 13.846 per nick has remainder 6.154, below
                // half a nick, so it snaps back to 13.846.
                ValueAnimator animator = ValueAnimator.ofFloat(firstDiskAngle,
                        closestNumber(firstDiskCurrentAngle, degreesPerNick) - firstDiskAngleHook);
                animator.setDuration(250);
                animator.addUpdateListener(
                        animation ->
                        {
                            firstDiskAngle = (float) animation.getAnimatedValue();
                            invalidate();
                        });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Recomputes the key from the cached current angles, which hold the final
                        // frame, and clears the label bitmap so it is repainted with the new
                        // value.
                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();
                    }
                });
                animator.start();

                return true;
            }else if(rotateMode == ROTATE_MODE_SECOND_DISK){
                rotateMode = ROTATE_MODE_NONE;

                ValueAnimator animator = ValueAnimator.ofFloat(secondDiskAngle,
                        closestNumber(secondDiskCurrentAngle, degreesPerNick) - secondDiskAngleHook);
                animator.setDuration(250);
                animator.addUpdateListener(
                        animation ->
                        {
                            secondDiskAngle = (float) animation.getAnimatedValue();
                            invalidate();
                        });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();
                    }
                });
                animator.start();

                return true;
            }else if(rotateMode == ROTATE_MODE_DISK){
                // Both rings get the same animated value, so their difference stays as it was at
                // touch-down while the first ring snaps. This branch adds no end listener, so
                // shift and the label are left unchanged.
                rotateMode = ROTATE_MODE_NONE;

                ValueAnimator animator = ValueAnimator.ofFloat(firstDiskAngle,
                        closestNumber(firstDiskCurrentAngle, degreesPerNick) - firstDiskAngleHook);
                animator.setDuration(250);
                animator.addUpdateListener(
                        animation ->
                        {
                            firstDiskAngle = (float) animation.getAnimatedValue();
                            secondDiskAngle = (float) animation.getAnimatedValue();
                            invalidate();
                        });

                animator.start();

                return true;
            }
        }
        // Move events, the touch-down and any other action reach here. updateRotation acts only
        // when a drag mode is set, and the event is always reported as handled.
        updateRotation(x, y);
        invalidate();
        return true;
    }


    /**
     * Passes the width spec as both dimensions, so the view is measured square; the drawing and
     * hit tests rely on that.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }


    /**
     * Normalises both angles into [0, 360), rounds to whole degrees, maps 360 to 0, and turns the
     * difference into a count of nicks. A negative difference wraps to totalNicks minus the count.
     */
    private int calculateShift(final float first_disk_angle, final float second_disk_angle) {
        // Double modulo maps negatives into range: -30 % 360 is -30, +360 gives 330, % 360 keeps
        // 330.
        float first_angle = ((first_disk_angle % 360) + 360) % 360;
        float second_angle = ((second_disk_angle % 360) + 360) % 360;
        // Rounding can give 360 from values such as 359.7, which the next two lines map back to 0.
        first_angle = Math.round(first_angle);
        second_angle = Math.round(second_angle);
        if(first_angle == 360) first_angle = 0;
        if(second_angle == 360) second_angle = 0;

        // Example with 26 nicks: first 27.69 rounds to 28, second to 0, and 28/13.846 rounds to 2.
        // Swapped, the difference is -28, giving 26 - 2 = 24.
        float difference = (first_angle - second_angle);
        if(difference == 0){
            return 0;
        }else if(difference > 0){
            return (Math.round(difference/degreesPerNick));
        }else if(difference < 0){
            float shift = (Math.abs(second_angle-first_angle)/degreesPerNick);
            return totalNicks-(Math.round(shift));

        }
        // Reached only when the difference is NaN, since every comparison with NaN is false.
        return 0;
    }



    /**
     * Updates angles
     * @param x X coordinate
     * @param y Y coordinate
     */
    private void updateRotation(float x, float y) {
        // Same clockwise-from-12-o'clock angle as at touch-down. The int cast keeps whole degrees,
        // and the hook supplies the offset from the drag start.
        double angle = Math.atan2(x - getWidth() / 2, getWidth() / 2 - y);
        if(rotateMode == ROTATE_MODE_FIRST_DISK) {
            firstDiskAngle = (int) Math.toDegrees(angle);
        }else if (rotateMode == ROTATE_MODE_SECOND_DISK) {
            secondDiskAngle = (int) Math.toDegrees(angle);
        }else if (rotateMode == ROTATE_MODE_DISK) {
            firstDiskAngle = (int) Math.toDegrees(angle);
            secondDiskAngle = (int) Math.toDegrees(angle);
        }
    }

    /**
     * Rounds number to the nearest multiple of divisor, with a remainder of exactly half a step
     * rounding upward. Zero is returned unchanged.
     */
    private float closestNumber(float number, float divisor) {
        float remainder;
        float div;

        // For positives, Java's % gives a remainder in [0, divisor): 20 % 13.846 is 6.154, below
        // half, so the result is 13.846.
        if (number > 0) {
            remainder = number%(divisor);
            if(Math.abs(remainder)>=divisor/2) {
                div = number + (divisor-remainder);
            }else{
                div = number - remainder;
            }
            return div ;
        }else if (number < 0) {
            // Positive remainder of the negative number
            remainder = ((number%divisor) + divisor) % divisor;
            // For negatives, the remainder is first made positive. -20 gives 7.692, at least half
            // of 13.846, so the result is -20 + 6.154 = -13.846, the nearer multiple.
            if(remainder>=divisor/2) {
                div = number + (divisor-remainder);
            }else{
                div = number - remainder;
            }
            return div ;
        } else {
            return number;
        }
    }


    /**
     * Indices in the upper half wrap to negative before doubling and adding the centre offset.
     * With 26 nicks, 20 becomes -6 and gives 28, while 3 gives 46.
     */
    private int nickToDegree(int value) {
        return (value >= totalNicks / 2 ? value - totalNicks : value) * 2 + centerDegree;
    }


    /**
     * Returns text font width
     * @param text Current text
     * @param paint Current paint object
     * @return Width in pixels
     */
    private float getTextFontWidth(String text, Paint paint){
        // Returns the advance width from measureText, not the tight bounds it also fills; the
        // bounds are only kept in textBounds.
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        return paint.measureText(text);
    }

    /**
     * Returns font height
     * @param text Current text
     * @param paint Current paint object
     * @return Height in pixels
     */
    private float getTextFontHeight(String text, Paint paint){
        // Tight glyph bounds, so the height varies by letter; the letter placement uses half of it
        // to centre each glyph in the band.
        paint.getTextBounds(text, 0, text.length(), this.textBounds);
        return this.textBounds.height();
    }

    /**
     * Transforms dp to pixels
     * @param dp Dp value
     * @return Pixel value
     */
    private float dpToPixel(float dp) {
        // Returns 0 until init has set logicalDensity.
        return dp * this.logicalDensity;
    }


    /**
     * Shrinks the paint's text size in 1 px steps, at most 200 per pass. First the width of "A"
     * plus a 20% margin must fit the arc each letter gets. Then the line height plus 20% of the
     * band must fit the band.
     */
    private void setFittingFontSize(float currentDiskWidth, float currentDiskHeight,int totalNicks, Paint textPaint)
    {
        // Starts from the unscaled textSize each time, so repeated calls always give the same size
        // for the same geometry.
        textPaint.setTextSize(this.textSize);

        // Arc length per letter at the given diameter: with diameter 868 and 26 letters this is
        // about 104.9 px, with a 21 px margin, so "A" must be at most about 83.9 px wide.
        float xAxisFontWidthPixels = (float) Math.PI * currentDiskWidth/totalNicks;
        float widthMargin = xAxisFontWidthPixels * 0.2f;
        float diskHeightMargin = currentDiskHeight * 0.2f;

        float newFontSize = textPaint.getTextSize();
        // Only "A" is measured; the paints use a monospace typeface, so its advance stands for
        // every letter.
        if ((getTextFontWidth("A", textPaint) + widthMargin) > xAxisFontWidthPixels)
        {
            for(int i = 0; i < 200; i++)
            {
                newFontSize -= 1;
                textPaint.setTextSize(newFontSize);
                if((getTextFontWidth("A", textPaint) + widthMargin) <= xAxisFontWidthPixels){
                    Log.d("CAESAR", "Found new font size:"+newFontSize);
                    break;
                }
            }
        }



        // The height pass starts from the size the width pass left, so when both passes stop early
        // the size meets both limits.
        newFontSize = textPaint.getTextSize();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Full line height: bottom minus top plus leading, plus the margin. With a 100 px band the
        // metrics must total 80 px or less.
        float fontHeight = fm.bottom - fm.top + fm.leading + diskHeightMargin;

        Log.d("CAESAR", "currentDiskHeight: " + currentDiskHeight);

        if (fontHeight > currentDiskHeight) {
            for(int i = 0; i < 200; i++)
            {
                newFontSize -= 1;
                textPaint.setTextSize(newFontSize);
                fm = textPaint.getFontMetrics();
                fontHeight = fm.bottom - fm.top + fm.leading + diskHeightMargin;
                // Stop once the font fits into the disk height
                if (fontHeight <= currentDiskHeight) {
                    Log.d("CAESAR", "Found new font size height:"+newFontSize);
                    break;
                }
            }
        }
    }


    ///////////////
    //Setters and getters

    /**
     * Set used alphabet
     * @param newAlphabet New alphabet
     */
    public void setAlphabet(String newAlphabet)
    {
        // init resets angles, hooks, shift and cached bitmaps, so a new alphabet also returns both
        // rings to zero with key 0.
        alphabet = newAlphabet;
        init(getContext());
        invalidate();
    }

    /**
     * Return used alphabet
     * @return Current alphabet
     */
    public String getAlphabet(){
        return alphabet;
    }

    /**
     * Enable or disable touch events
     * @param enabled State
     */
    public void setTouchEnabled(boolean enabled)
    {
        this.touchEnabled = enabled;
    }

    /**
     * Sets shift value and animates the rotation
     * @param newShift New shift value
     * @param animatorListener Listener
     */
    public void setKeyAndRotate(final int newShift, final Animator.AnimatorListener animatorListener){
        // First turns both rings over 2 s until hook plus angle is 0, which recomputes the shift
        // as 0. Then it turns the first ring for 1 s to newShift nicks. For example, 3 gives 41.54
        // degrees, which calculateShift reads back as 3.
        rotateMode = ROTATE_MODE_NONE;

        // The target is minus the hook, so the drawn angle, hook plus angle, ends at 0.
        ValueAnimator firstDiskRotateAnimation = ValueAnimator.ofFloat(firstDiskAngle,
                0-firstDiskAngleHook);
        firstDiskRotateAnimation.setDuration(2000);
        firstDiskRotateAnimation.addUpdateListener(
                animation ->
                {
                    firstDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });


        ValueAnimator secondDiskAnimation = ValueAnimator.ofFloat(secondDiskAngle,
                0-secondDiskAngleHook);
        secondDiskAnimation.setDuration(2000);
        secondDiskAnimation.addUpdateListener(
                animation ->
                {
                    secondDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Both rings are at 0 here, so this normally yields 0, and the label is cleared so
                // it shows that value.
                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();

                // A positive turn of the first ring gives a positive difference in calculateShift,
                // which reads back as the same count of nicks.
                float rotateRest = (degreesPerNick*newShift);

                ValueAnimator firstDiskRotateAnimation = ValueAnimator.ofFloat(firstDiskAngle,
                        rotateRest-firstDiskAngleHook);
                firstDiskRotateAnimation.setDuration(1000);
                firstDiskRotateAnimation.addUpdateListener(
                        animation2 ->
                        {
                            firstDiskAngle = (float) animation2.getAnimatedValue();
                            invalidate();
                        });
                firstDiskRotateAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                        innerCircleBitmap = null;
                        invalidate();

                        // The caller is told through onAnimationEnd with a null animator, and only
                        // when the second phase ends normally; cancellations only recompute the
                        // shift.
                        if(animatorListener != null){
                            animatorListener.onAnimationEnd(null);
                        }
                    }
                });
                firstDiskRotateAnimation.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // If the first phase is cancelled, the second phase never starts and the caller's
                // listener is not called.
                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Both rings move in parallel, so the second phase begins only after the longer of the two
        // has finished.
        animatorSet.playTogether(firstDiskRotateAnimation,secondDiskAnimation);
        animatorSet.start();
    }


    /**
     * Call rotate animation
     * @param character Encrypted character on first disk
     * @param animatorListener Listener
     */
    public void rotateToCharacter(char character, final Animator.AnimatorListener animatorListener){
        // Turns the first ring so the given letter is in slot 0, half a nick right of 12 o'clock.
        // The second ring follows, shift nicks further back, keeping the current key.
        rotateMode = ROTATE_MODE_NONE;
        // Case-insensitive lookup. For 'c' the index is 2, giving -27.69 degrees. A character not
        // in the alphabet gives index -1 and thus a turn of +degreesPerNick.
        float firstDiskRotateAngleHomogenized = -(degreesPerNick * alphabet.toLowerCase().indexOf(Character.toLowerCase(character)));
        // With shift 3, the second ring goes to -27.69 - 41.54 = -69.23, so the difference read by
        // calculateShift stays 3.
        float secondDiskRotateAngleHomogenized = (firstDiskRotateAngleHomogenized-(degreesPerNick*shift));

        ValueAnimator firstDiskRotateAnimation = ValueAnimator.ofFloat(firstDiskAngle,
                firstDiskRotateAngleHomogenized-firstDiskAngleHook);
        firstDiskRotateAnimation.setDuration(1000);
        firstDiskRotateAnimation.addUpdateListener(
                animation ->
                {
                    firstDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });


        ValueAnimator secondDiskAnimation = ValueAnimator.ofFloat(secondDiskAngle,
                secondDiskRotateAngleHomogenized-secondDiskAngleHook);
        secondDiskAnimation.setDuration(1000);
        secondDiskAnimation.addUpdateListener(
                animation ->
                {
                    secondDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Recomputes the key from where the rings actually stopped and repaints the label
                // before notifying the caller.
                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();

                // The caller's listener gets onAnimationEnd with a null animator and is not told
                // about cancellations.
                if(animatorListener != null){
                    animatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(firstDiskRotateAnimation,secondDiskAnimation);
        animatorSet.start();
    }


    /**
     * Call rotate animation
     * @param character Decrypted character on second disk
     * @param animatorListener Listener
     */
    public void rotateToCharacterSecondDisk(char character, final Animator.AnimatorListener animatorListener){
        // Mirror of rotateToCharacter: the inner ring brings the given letter to slot 0 and the
        // outer ring stays shift nicks ahead.
        rotateMode = ROTATE_MODE_NONE;
        // For 'f', index 5, with shift 3: -(5 - 3) * 13.846 = -27.69 for the first ring.
        float firstDiskRotateAngleHomogenized = -(alphabet.toLowerCase().indexOf(Character.toLowerCase(character))-shift)*degreesPerNick;
        // Works out to minus the index times degreesPerNick, here -69.23, so the given letter is
        // the one in slot 0 of the second ring.
        float secondDiskRotateAngleHomogenized = firstDiskRotateAngleHomogenized-(shift*degreesPerNick);

        ValueAnimator firstDiskRotateAnimation = ValueAnimator.ofFloat(firstDiskAngle,
                firstDiskRotateAngleHomogenized-firstDiskAngleHook);
        firstDiskRotateAnimation.setDuration(1000);
        firstDiskRotateAnimation.addUpdateListener(
                animation ->
                {
                    firstDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });


        ValueAnimator secondDiskAnimation = ValueAnimator.ofFloat(secondDiskAngle,
                secondDiskRotateAngleHomogenized-secondDiskAngleHook);
        secondDiskAnimation.setDuration(1000);
        secondDiskAnimation.addUpdateListener(
                animation ->
                {
                    secondDiskAngle = (float) animation.getAnimatedValue();
                    invalidate();
                });

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();

                if(animatorListener != null){
                    animatorListener.onAnimationEnd(null);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                shift = calculateShift(firstDiskCurrentAngle, secondDiskCurrentAngle);
                innerCircleBitmap = null;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.playTogether(firstDiskRotateAnimation,secondDiskAnimation);
        animatorSet.start();
    }


    /**
     * Returns the last value calculateShift produced; a drag in progress is not reflected until
     * its release animation ends.
     */
    public int getKey(){
        return shift;
    }


    /**
     * Only the outer ring bitmap is cleared, so the next onDraw repaints just that ring with the
     * new green letter.
     */
    public void markCharacterFirstDisk(char character){
        firstDiskMarkedCharacter = character;

        firstDiskBitmap = null;
        invalidate();
    }


    /**
     * Clears only the inner ring bitmap, so onDraw repaints it with the new marked letter.
     */
    public void markCharacterSecondDisk(char character){
        secondDiskMarkedCharacter = character;

        secondDiskBitmap = null;
        invalidate();
    }


    /**
     * Renders the whole disk at the view's current angles into the caller's bitmap. It builds its
     * own geometry from that bitmap's width, and paints each layer into a temporary square bitmap
     * before compositing.
     */
    public void drawDiskToBitmap(Bitmap diskBitmap, boolean transparent) {
        Canvas diskBitmapCanvas = new Canvas(diskBitmap);

        int canvasWidth = diskBitmapCanvas.getWidth();
        // The height is taken from the width as in onDraw, so the result is a width-by-width
        // square at the top-left of the caller's bitmap.
        int canvasHeight = diskBitmapCanvas.getWidth();
        int localDiskHeightPxl = canvasWidth / 100 * 10;

        // Resets the shared text paints to the dp size before fitting. A later view repaint refits
        // them anyway, since the ring drawing methods call setFittingFontSize first.
        textPaint.setTextSize(dpToPixel(this.textSize));
        secondTextPaint.setTextSize(dpToPixel(this.textSize));


        // White fill drawn under the outer ring's strokes, so the disk is opaque even when the
        // bitmap background is transparent.
        Paint diskBackgroundPaint = new Paint();
        diskBackgroundPaint.setColor(getResources().getColor(R.color.white));
        diskBackgroundPaint.setAntiAlias(true);
        diskBackgroundPaint.setStyle(Paint.Style.FILL);

        RectF diskOuterRect = new RectF();
        RectF diskOuterInnerRect = new RectF();
        RectF diskInnerRect = new RectF();
        RectF diskInnerInnerRect = new RectF();
        RectF diskInnerCircleRect = new RectF();

        // Same nesting as in onDraw but with the local band height, so the export does not depend
        // on the view's size.
        diskOuterRect.set(0+strokeWidthPixel,0+strokeWidthPixel,canvasWidth-strokeWidthPixel,canvasHeight-strokeWidthPixel);
        diskOuterInnerRect.set(diskOuterRect.left+localDiskHeightPxl,diskOuterRect.top+localDiskHeightPxl,diskOuterRect.right-localDiskHeightPxl,diskOuterRect.bottom-localDiskHeightPxl);
        diskInnerRect.set(diskOuterInnerRect.left+20,diskOuterInnerRect.top+20,diskOuterInnerRect.right-20,diskOuterInnerRect.bottom-20);
        diskInnerInnerRect.set(diskInnerRect.left+localDiskHeightPxl,diskInnerRect.top+localDiskHeightPxl,diskInnerRect.right-localDiskHeightPxl,diskInnerRect.bottom-localDiskHeightPxl);
        diskInnerCircleRect.set(diskInnerInnerRect.left+20,diskInnerInnerRect.top+20,diskInnerInnerRect.right-20,diskInnerInnerRect.bottom-20);

        Bitmap firstDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);
        Canvas diskCanvas = new Canvas(firstDiskBitmap);
        // When not transparent, only the first layer gets a white background; the inner and label
        // layers are composited over it.
        if(!transparent){
            diskCanvas.drawColor(getResources().getColor(R.color.white));
        }

        //Font
        setFittingFontSize(diskOuterInnerRect.right - diskOuterInnerRect.left,localDiskHeightPxl,totalNicks,textPaint);


        //Wheel
        diskCanvas.drawOval(diskOuterRect, diskBackgroundPaint);
        // The fill goes first and the strokes after, so the outline stays visible on top of the
        // white.
        diskCanvas.drawOval(diskOuterRect, this.diskPaint);
        diskCanvas.drawOval(diskOuterInnerRect, this.diskPaint);

        diskCanvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float firstDiskRectTop2 = diskOuterRect.top + localDiskHeightPxl;
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                textPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            diskCanvas.drawLine(canvasWidth / 2, diskOuterRect.top, canvasWidth / 2,
                    firstDiskRectTop2, this.diskPaint);
            // The rotation pivot uses the square's centre, matching the rotation applied when
            // compositing below.
            diskCanvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);


            if (firstDiskMarkedCharacter == (this.alphabet.charAt(alphabetIndex))) {
                //Mark character green
                textPaint.setColor(getResources().getColor(R.color.decentGreen));

                //letter top center
                diskCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(localDiskHeightPxl/2),
                        textPaint);
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //letter top center
                diskCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(localDiskHeightPxl/2),
                        textPaint);
            }


            //Rotate to the next nick
            diskCanvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);
        }
        diskCanvas.restore();


        // The inner ring gets its own layer so it can be rotated by its own angle when composited.
        Bitmap secondDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);

        Canvas secondDiskBitmapCanvas = new Canvas(secondDiskBitmap);

        //Font
        setFittingFontSize(diskInnerInnerRect.right - diskInnerInnerRect.left,localDiskHeightPxl,totalNicks,secondTextPaint);

        //Wheel
        secondDiskBitmapCanvas.drawOval(diskInnerRect, this.diskPaint);
        secondDiskBitmapCanvas.drawOval(diskInnerInnerRect, this.diskPaint);

        secondDiskBitmapCanvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float secondDiskRectTop2 = diskInnerRect.top +localDiskHeightPxl;
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                secondTextPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            secondDiskBitmapCanvas.drawLine(canvasWidth / 2, diskInnerRect.top, canvasWidth / 2,
                    secondDiskRectTop2, diskPaint);
            secondDiskBitmapCanvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);


            if(secondDiskMarkedCharacter == (this.alphabet.charAt(alphabetIndex))){
                //Mark character green
                secondTextPaint.setColor(getResources().getColor(R.color.decentGreen));

                //letter top center
                secondDiskBitmapCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(localDiskHeightPxl/2)+diskInnerRect.top,
                        secondTextPaint);
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //letter top center
                secondDiskBitmapCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasWidth / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(localDiskHeightPxl/2)+diskInnerRect.top,
                        secondTextPaint);
            }

            //Rotate to the next nick
            secondDiskBitmapCanvas.rotate((degreesPerNick) / 2.0f, canvasWidth / 2, canvasHeight / 2);
        }
        secondDiskBitmapCanvas.restore();


        Bitmap innerCircleBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);

        Canvas innerCircleBitmapCanvas = new Canvas(innerCircleBitmap);

        // Uses the fitted inner ring size, which requires the inner ring's setFittingFontSize call
        // above to run first.
        innerPaint.setTextSize(secondTextPaint.getTextSize());

        innerCircleBitmapCanvas.save();

        String keyString = "Key="+shift;

        Path p = new Path();
        p.addCircle(canvasWidth/2, canvasWidth/2, (diskInnerCircleRect.right - diskInnerCircleRect.left)/2-40, Path.Direction.CCW);
        PathMeasure pm = new PathMeasure(p, false);
        float contourLength = pm.getLength();
        float hOffset = contourLength/ 4f;
        innerCircleBitmapCanvas.drawTextOnPath(keyString,p,hOffset,0,innerPaint);
        innerCircleBitmapCanvas.restore();

        // Same hook-plus-angle sums that onDraw uses, so the export matches what is on screen.
        float firstDiskRotateAngleHomogenized = firstDiskAngleHook+firstDiskAngle;
        float secondDiskRotateAngleHomogenized = secondDiskAngleHook+secondDiskAngle;
        Matrix first_rotator = new Matrix();
        Matrix second_rotator = new Matrix();

        first_rotator.setRotate(firstDiskRotateAngleHomogenized, canvasWidth/2, canvasWidth/2);
        diskBitmapCanvas.drawBitmap(firstDiskBitmap,first_rotator,null);

        second_rotator.setRotate(secondDiskRotateAngleHomogenized, canvasWidth/2, canvasWidth/2);
        diskBitmapCanvas.drawBitmap(secondDiskBitmap,second_rotator,null);

        diskBitmapCanvas.drawBitmap(innerCircleBitmap,0,0,null);


        // These layers were created here and have already been drawn into the caller's bitmap, so
        // their pixel memory is released at once.
        firstDiskBitmap.recycle();
        secondDiskBitmap.recycle();
        innerCircleBitmap.recycle();
    }


    /**
     * Draws the two rings unrotated side by side: the outer ring on the left, and the inner ring
     * shifted right by the outer ring's diameter. Each gets a small cross at its centre. Geometry
     * comes from the bitmap's height.
     */
    public void drawCutoutDiskToBitmap(Bitmap diskBitmap, boolean transparent) {
        Canvas diskBitmapCanvas = new Canvas(diskBitmap);

        // All sizes derive from the height; the width only sizes the temporary layers.
        int canvasHeight = diskBitmapCanvas.getHeight();
        int canvasWidth = diskBitmapCanvas.getWidth();
        // With height 1000 the band is 100 px and crossLine below is 20 px.
        int localDiskHeightPxl = canvasHeight / 100 * 10;

        textPaint.setTextSize(dpToPixel(this.textSize));
        secondTextPaint.setTextSize(dpToPixel(this.textSize));


        Paint diskBackgroundPaint = new Paint();
        diskBackgroundPaint.setColor(getResources().getColor(R.color.white));
        diskBackgroundPaint.setAntiAlias(true);
        diskBackgroundPaint.setStyle(Paint.Style.FILL);

        RectF diskOuterRect = new RectF();
        RectF diskOuterInnerRect = new RectF();
        RectF diskInnerRect = new RectF();
        RectF diskInnerInnerRect = new RectF();

        // Outer ring square spans the height. With height 1000 and stroke 6 it runs from 6 to 994,
        // a diameter of 988.
        diskOuterRect.set(0+strokeWidthPixel,0+strokeWidthPixel,canvasHeight-strokeWidthPixel,canvasHeight-strokeWidthPixel);
        diskOuterInnerRect.set(diskOuterRect.left+localDiskHeightPxl,diskOuterRect.top+localDiskHeightPxl,diskOuterRect.right-localDiskHeightPxl,diskOuterRect.bottom-localDiskHeightPxl);
        diskInnerRect.set(diskOuterInnerRect.left+20,diskOuterInnerRect.top+20,diskOuterInnerRect.right-20,diskOuterInnerRect.bottom-20);
        diskInnerInnerRect.set(diskInnerRect.left+localDiskHeightPxl,diskInnerRect.top+localDiskHeightPxl,diskInnerRect.right-localDiskHeightPxl,diskInnerRect.bottom-localDiskHeightPxl);

        // Second disk is placed next to the first one
        int canvasWidthHalfDiff = Math.round(diskOuterRect.right-diskOuterRect.left);

        // Moves the inner ring right by the outer diameter. In the example its rectangle ends near
        // x = 1862, so it lies inside only if the bitmap is at least that wide.
        diskInnerRect.left += canvasWidthHalfDiff;
        diskInnerRect.right += canvasWidthHalfDiff;
        diskInnerInnerRect.left += canvasWidthHalfDiff;
        diskInnerInnerRect.right += canvasWidthHalfDiff;

        // Layers are width by width, so they cover the caller's bitmap in both directions when the
        // width is at least the height.
        Bitmap firstDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);
        Canvas diskCanvas = new Canvas(firstDiskBitmap);
        if(!transparent){
            diskCanvas.drawColor(getResources().getColor(R.color.white));
        }

        //Font
        setFittingFontSize(diskOuterInnerRect.right - diskOuterInnerRect.left,localDiskHeightPxl,totalNicks,textPaint);


        //Wheel
        diskCanvas.drawOval(diskOuterRect, diskBackgroundPaint);
        // Both rings get a white fill before any strokes, so each is opaque under its outline.
        diskCanvas.drawOval(diskInnerRect, diskBackgroundPaint);
        diskCanvas.drawOval(diskOuterRect, this.diskPaint);
        diskCanvas.drawOval(diskOuterInnerRect, this.diskPaint);

        // Integer arithmetic: 2% of the height, truncated, as the half-length of each centre cross
        // arm.
        int crossLine = canvasHeight/100*2;
        // Vertical then horizontal arm of the cross at the outer ring's centre, which is the pivot
        // used for the letter rotations below.
        diskCanvas.drawLine(canvasHeight / 2,
                canvasHeight / 2 - crossLine,
                canvasHeight / 2,
                canvasHeight / 2 + crossLine,
                this.diskPaint);
        diskCanvas.drawLine(
                canvasHeight/2 - crossLine,
                canvasHeight / 2,
                canvasHeight/2 + crossLine,
                canvasHeight / 2,
                this.diskPaint);

        diskCanvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float firstDiskRectTop2 = diskOuterRect.top + localDiskHeightPxl;
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                textPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            diskCanvas.drawLine(canvasHeight / 2, diskOuterRect.top, canvasHeight / 2,
                    firstDiskRectTop2, this.diskPaint);

            // Pivot is the outer ring's centre at (height/2, height/2), where the cross is drawn.
            diskCanvas.rotate((degreesPerNick) / 2.0f, canvasHeight / 2, canvasHeight / 2);


            if (firstDiskMarkedCharacter == (this.alphabet.charAt(alphabetIndex))) {
                //Mark character green
                textPaint.setColor(getResources().getColor(R.color.decentGreen));

                //letter top center
                diskCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasHeight / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(localDiskHeightPxl/2),
                        textPaint);
                textPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //letter top center
                diskCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        canvasHeight / 2 - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex), textPaint) / 2.0f),
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),textPaint)/2)+(localDiskHeightPxl/2),
                        textPaint);
            }


            //Rotate to the next nick
            diskCanvas.rotate((degreesPerNick) / 2.0f, canvasHeight / 2, canvasHeight / 2);
        }
        diskCanvas.restore();


        // Second layer for the shifted inner ring; it is drawn over the first layer without
        // rotation.
        Bitmap secondDiskBitmap = Bitmap.createBitmap(canvasWidth, canvasWidth, Bitmap.Config.ARGB_8888);

        Canvas secondDiskBitmapCanvas = new Canvas(secondDiskBitmap);

        //Font
        setFittingFontSize(diskInnerInnerRect.right - diskInnerInnerRect.left,localDiskHeightPxl,totalNicks,secondTextPaint);

        //Wheel
        secondDiskBitmapCanvas.drawOval(diskInnerRect, this.diskPaint);
        secondDiskBitmapCanvas.drawOval(diskInnerInnerRect, this.diskPaint);

        // Cross at the shifted centre of the inner ring, matching the pivot used in its letter
        // loop.
        secondDiskBitmapCanvas.drawLine(
                canvasHeight / 2 + canvasWidthHalfDiff,
                canvasHeight / 2 - crossLine,
                canvasHeight / 2 + canvasWidthHalfDiff,
                canvasHeight / 2 + crossLine,
                this.diskPaint);
        secondDiskBitmapCanvas.drawLine(
                (canvasHeight / 2 + canvasWidthHalfDiff) - crossLine,
                canvasHeight / 2,
                (canvasHeight / 2 + canvasWidthHalfDiff) + crossLine,
                canvasHeight / 2,
                this.diskPaint);

        secondDiskBitmapCanvas.save();
        for(int alphabetIndex = 0; alphabetIndex < totalNicks; alphabetIndex++) {
            //Line
            float secondDiskRectTop2 = diskInnerRect.top +localDiskHeightPxl;
            if (alphabetIndex == 0) {
                //Color the first nick red
                diskPaint.setColor(getResources().getColor(R.color.decentRed));
                secondTextPaint.setColor(getResources().getColor(R.color.decentRed));
            }else if(alphabetIndex == 1) {
                //Color to primary dark after previous red color change
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else if(alphabetIndex == 2) {
                //Color to primary dark after previous red color change
                diskPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }

            secondDiskBitmapCanvas.drawLine(canvasHeight / 2 + canvasWidthHalfDiff, diskInnerRect.top, canvasHeight / 2 + canvasWidthHalfDiff,
                    secondDiskRectTop2, this.diskPaint);
            // Letters of the inner ring rotate about its shifted centre, not the centre of the
            // first ring.
            secondDiskBitmapCanvas.rotate((degreesPerNick) / 2.0f, canvasHeight / 2 + canvasWidthHalfDiff, canvasHeight / 2);

            if(secondDiskMarkedCharacter == (this.alphabet.charAt(alphabetIndex))){
                //Mark character green
                secondTextPaint.setColor(getResources().getColor(R.color.decentGreen));

                //letter top center
                secondDiskBitmapCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        (canvasHeight / 2 + canvasWidthHalfDiff) - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(localDiskHeightPxl/2)+diskInnerRect.top,
                        secondTextPaint);
                secondTextPaint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            }else{
                //letter top center
                secondDiskBitmapCanvas.drawText("" + this.alphabet.charAt(alphabetIndex),
                        (canvasHeight / 2 + canvasWidthHalfDiff) - (getTextFontWidth("" + this.alphabet.charAt(alphabetIndex),secondTextPaint) / 2.0f) ,
                        (getTextFontHeight("" + this.alphabet.charAt(alphabetIndex),secondTextPaint)/2)+(localDiskHeightPxl/2)+diskInnerRect.top,
                        secondTextPaint);
            }

            //Rotate to the next nick
            secondDiskBitmapCanvas.rotate((degreesPerNick) / 2.0f, canvasHeight / 2 + canvasWidthHalfDiff, canvasHeight / 2);
        }
        secondDiskBitmapCanvas.restore();

        Matrix first_rotator = new Matrix();
        Matrix second_rotator = new Matrix();

        // Rotation of 0: both rings are drawn in their home orientation whatever the view's
        // current angles are.
        first_rotator.setRotate(0, canvasHeight / 2, canvasHeight / 2);
        diskBitmapCanvas.drawBitmap(firstDiskBitmap,first_rotator,null);

        second_rotator.setRotate(0, canvasHeight / 2, canvasHeight / 2);
        diskBitmapCanvas.drawBitmap(secondDiskBitmap,second_rotator,null);


        // Both temporary layers are already composited into the caller's bitmap, so their memory
        // is freed here.
        firstDiskBitmap.recycle();
        secondDiskBitmap.recycle();
    }

}
