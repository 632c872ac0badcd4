/*
 * Lets the user paint or erase strokes over a bitmap, and records each stroke as a graphics
 * operation so the edit can be replayed later. loadBitmap must run before start: it reads brush
 * sizes, colors and softness from resources, fills both galleries and configures the view's Paint,
 * and start then wires the listeners and enters Draw mode. During a stroke, onDrawStart creates an
 * operation, addPoint and addSegment append commands to it, and onDrawEnd adds it to the list held
 * by the draw action. saveToDefault merges the shown bitmap and its overlay onto a mutable bitmap
 * and passes it to save together with the action list and one history entry.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.aviary.android.feather.sdk.internal.headless.moa.MoaGraphicsCommandParameter;
import com.aviary.android.feather.sdk.internal.headless.moa.MoaGraphicsOperationParameter;
import com.aviary.android.feather.sdk.internal.headless.moa.MoaPointParameter;
import com.aviary.android.feather.sdk.internal.services.ConfigService;
import com.aviary.android.feather.sdk.internal.tracking.AviaryTracker;
import com.gartavan.android.R;

import java.util.ArrayList;
import java.util.Locale;

public final class DrawPanel extends BaseToolView implements DrawingImageView.OnDrawStartListener, DrawingImageView.OnDrawPathListener, View.OnClickListener {

    // MOA ENGINE
    private static final String STAGE_DRAW = "draw";
    /**
     * Lowercased with Locale.US so that the tracking tag does not change with the device's default
     * locale.
     */
    private static final String EFFECT_TAG_NAME = EffectType.DRAW.name().toLowerCase( Locale.US );

    /**
     * Available brush modes
     */
    enum ToolMode {
        /**
         * Zoom hands touches to the image for navigation, Erase draws with a clearing paint, and
         * Draw paints with the chosen color.
         */
        Draw, Erase, Zoom,
    }

    // params
    private MoaGraphicsOperationParameter currentOperation;
    /**
     * One entry per finished stroke. loadBitmap stores this same list instance under "commands" in
     * the draw action, so each append here also changes the action list that is later saved.
     */
    private ArrayList<MoaGraphicsOperationParameter> commands;

    // moa
    private ActionList moaOperation;
    private app.ui.Action operationParams;
    /**
     * The only entry that saveToDefault places in the output history.
     */
    private HistoryEntry<Integer> historyToken;

    // config
    private ConfigService configService;
    int[] brushSizes;
    private int minBrushSize;
    private int maxBrushSize;
    private int defaultBrushIndex;
    private float minBrushScale;
    private float maxBrushScale;
    protected ItemGallery colorGallery;
    int[] colors;
    private int defaultColorIndex;
    private int bitmapWidth;
    private int bitmapHeight;
    private LensButton lensButton;
    private int canDraw;
    private int strokeCount = 0;

    int strokeColor = 0;

    Paint paint;

    ItemGallery brushGallery;

    // strings
    String eraserLabel;
    String colorLabel;
    String sizeLabel;

    BrushSpotDrawable brushSpot;
    ColorSpotDrawable colorSpot;
    Toast toast;

    /**
     * Size value taken from the brush gallery. The painted stroke width is twice this value.
     */
    int brushSize = 10;

    // mode selector
    ToolMode mode;

    /**
     * Blur radius for the paint's mask filter. It is also recorded in each operation.
     */
    private int brushSoftness = 1;

    public DrawPanel( ToolContext context, final ToolConfig options ) {
        super( context, options );
    }

    @Override
    public void loadBitmap( Bitmap bitmap, Bundle parameters ) {
        super.loadBitmap( bitmap, parameters );

        configService = services.getService( ConfigService.class );

        // The resources hold percentages, so a value of 40 gives a scale of 0.4. BrushSizeAdapter
        // uses this range to size its spots.
        minBrushScale = configService.resources.getInteger( R.integer.aviary_spot_gallery_item_min_size ) / 100f;
        maxBrushScale = configService.resources.getInteger( R.integer.aviary_spot_gallery_item_max_size ) / 100f;

        eraserLabel = configService.resources.getString( R.string.feather_colorsplash_eraser );
        colorLabel = configService.resources.getString( R.string.feather_acc_color );
        sizeLabel = configService.resources.getString( R.string.feather_acc_size );

        brushSizes = configService.resources.getIntArray( R.array.aviary_draw_brush_sizes );
        defaultBrushIndex = configService.resources.getInteger( R.integer.aviary_draw_brush_index );
        colors = configService.resources.getIntArray( R.array.aviary_draw_fill_colors );
        defaultColorIndex = configService.resources.getInteger( R.integer.aviary_draw_fill_color_index );

        // The first and last entries are taken as the smallest and largest sizes, so the array
        // must be in ascending order for the spot scaling to stay in range.
        minBrushSize = brushSizes[0];
        maxBrushSize = brushSizes[brushSizes.length - 1];

        brushSoftness = configService.resources.getInteger( R.integer.aviary_draw_brush_softValue );

        // The default indexes must be valid positions in the color and size arrays.
        strokeColor = colors[defaultColorIndex];
        brushSize = brushSizes[defaultBrushIndex];

        lensButton = (LensButton) view.findViewById( R.id.aviary_lens_button );
        brushGallery = (ItemGallery) getContainer().findViewById( R.id.aviary_gallery );
        colorGallery = (ItemGallery) getContainer().findViewById( R.id.aviary_gallery2 );
        model = ((DrawingImageView) view.findViewById( R.id.image ));
        model.setDisplayType( TargetView.DisplayType.FIT_IF_BIGGER );

        colorSpot = new ColorSpotDrawable( services.getContext() );
        brushSpot = new BrushSpotDrawable( services.getContext() );

        // Built once and reused by updatePreviewToast. Its image starts out showing colorSpot.
        toast = BackStackRecord.Op.createToast( services.getContext() );
        final ImageView image = (ImageView) toast.getView().findViewById( R.id.image );
        image.setImageDrawable( colorSpot );

        bitmapWidth = originalBitmap.getWidth();
        bitmapHeight = originalBitmap.getHeight();

        services.prepare();

        model.setImageBitmap( originalBitmap, null, -1, 8 );

        ((DrawingImageView) model).setDrawMode( DrawingImageView.DrawMode.DRAW );
        canDraw = 1;
        strokeCount = 0;
        // A new list is created on each load, and currentOperation is cleared so that points are
        // dropped until onDrawStart runs.
        commands = new ArrayList<MoaGraphicsOperationParameter>();
        currentOperation = null;

        // init the moaOperation objects
        moaOperation = BackStackRecord.Op.createActionList( new String[]{ STAGE_DRAW } );
        historyToken = new HistoryEntry<Integer>( Integer.valueOf( 0 ) );

        // The action list has the single stage "draw", so action 0 is that stage. It records the
        // original bitmap's dimensions and the stroke list.
        operationParams = moaOperation.actions.get( 0 );
        operationParams.params.put( "previewSize", new MoaPointParameter( bitmapWidth, bitmapHeight ) );
        operationParams.params.put( "commands", commands );

        // init the colors
        colorGallery.setDefaultPosition( defaultColorIndex );
        colorGallery.setCallbackDuringFling( true );
        colorGallery.setAutoSelectChild( true );

        ColorAdapter adapter = new ColorAdapter( services.getContext(), colors );

        // setup the colors
        colorGallery.setAdapter( adapter );

        // size gallery
        brushGallery.setDefaultPosition( defaultBrushIndex );
        brushGallery.setCallbackDuringFling( true );
        brushGallery.setAutoSelectChild( true );
        brushGallery.setAdapter( new BrushSizeAdapter( services.getContext(), brushSizes ) );

        // This is the view's own Paint, so later changes made by setMode (alpha, xfermode) change
        // how the view draws. A brush size of 10 gives a stroke 20 pixels wide with round joins
        // and caps.
        paint = ((DrawingImageView) model).paint;
        paint.setDither( true );
        paint.setAntiAlias( true );
        paint.setFilterBitmap( false );
        paint.setColor( strokeColor );
        paint.setStrokeWidth( brushSize * 2 );
        paint.setStyle( Paint.Style.STROKE );
        paint.setStrokeJoin( Paint.Join.ROUND );
        paint.setStrokeCap( Paint.Cap.ROUND );
        paint.setMaskFilter( new BlurMaskFilter( brushSoftness, BlurMaskFilter.Blur.NORMAL ) );

        ((DrawingImageView) model).setPaint( this.paint );
    }

    @Override
    public void start() {
        super.start();
        applyVibrationSetting( new VibrationTarget[]{ colorGallery, brushGallery } );

        brushGallery.setOnItemsScrollListener( new BrushGalleryScrollListener( this ) );

        colorGallery.setOnItemsScrollListener( new ColorGalleryScrollListener( this ) );

        lensButton.setOnClickListener( this );

        // Runs after the listeners are wired. Its navigation change has no effect unless both
        // loaded and started are set.
        setMode( ToolMode.Draw );

        ((DrawingImageView) model).setOnDrawStartListener( this );
        ((DrawingImageView) model).setOnDrawPathListener( this );

        view.setVisibility( View.VISIBLE );

        recycleBitmap();
    }

    /**
     * Listeners are detached so the view and the galleries stop calling back into the panel after
     * stop. The toast is cancelled so it does not stay on screen.
     */
    @Override
    public void stop() {
        ((DrawingImageView) model).setOnDrawStartListener( null );
        ((DrawingImageView) model).setOnDrawPathListener( null );

        lensButton.setOnClickListener( null );
        colorGallery.setOnItemsScrollListener( null );
        brushGallery.setOnItemsScrollListener( null );

        if ( toast != null ) {
            toast.cancel();
        }

        super.stop();
    }

    @Override
    public void onClick( View v ) {
        // The lens button toggles zoom. On leaving zoom, color position 0 is treated as the
        // eraser, which assumes that the eraser entry comes first in the color array.
        if ( v.getId() == lensButton.getId() ) {
            v.setSelected( !v.isSelected() );

            v.isSelected();

            if ( v.isSelected() ) {
                setMode( ToolMode.Zoom );
            } else {
                if ( colorGallery.getSelectedPosition() == 0 ) {
                    setMode( ToolMode.Erase );
                } else {
                    setMode( ToolMode.Draw );
                }
            }
        }
    }

    /**
     * Updates the view's draw mode and the shared paint, then syncs the lens button and
     * navigation. Zoom leaves the paint as it is, so returning to Draw or Erase sets its alpha and
     * xfermode again.
     */
    void setMode( ToolMode mode ) {

        switch ( mode ) {

            case Zoom:
                ((DrawingImageView) model).setDrawMode( DrawingImageView.DrawMode.IMAGE );
                break;
            case Erase:
                ((DrawingImageView) model).setDrawMode( DrawingImageView.DrawMode.DRAW );
                // CLEAR makes strokes remove pixels from the layer they are drawn into instead of
                // adding color.
                paint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.CLEAR ) );
                paint.setAlpha( 0 );

                AviaryTracker tracker = services.getTracker();
                String tag = EFFECT_TAG_NAME + ": eraser_selected";
                // The eraser tag is recorded only when the tracker has an instance.
                if ( tracker.mInstance != null )
                    tracker.mInstance.recordTag( tag, null );

                break;
            case Draw:
                ((DrawingImageView) model).setDrawMode( DrawingImageView.DrawMode.DRAW );
                // Restores full alpha, which Erase set to 0, and removes the clearing xfermode.
                paint.setAlpha( 255 );
                paint.setXfermode( null );
                break;
        }

        lensButton.setSelected( mode == ToolMode.Zoom);
        // Navigation is disabled while zooming, and the status view is shown in its place.
        setNavigationEnabled( mode != ToolMode.Zoom );

        this.mode = mode;
    }

    private void setNavigationEnabled( boolean enabled ) {
        // Does nothing until the panel is both loaded and started.
        if ( !( loaded && started ) ) {
            return;
        }

        if ( enabled ) {
            services.enableNavigation();
        } else {
            services.disableNavigation();
        }

        parentView.findViewById( R.id.aviary_disable_status ).setVisibility( enabled ? View.INVISIBLE : View.VISIBLE );
    }

    // shows the toast previewing the selected brush size with the selected color (or the eraser)
    void updatePreviewToast() {
        // When a gallery has no selected position, the index is negative and no toast is shown.
        int colorIndex = colorGallery.getSelectedPosition();
        int sizeIndex = brushGallery.getSelectedPosition();

        if ( toast != null && colorIndex >= 0 && sizeIndex >= 0 ) {
            int color = colors[colorIndex];
            int size = brushSizes[sizeIndex];
            ImageView image = (ImageView) toast.getView().findViewById( R.id.image );

            // A color of 0 marks the eraser, so the preview shows the brush spot instead of a
            // colored spot. Either spot is drawn at the raw brush size.
            if ( color != 0 ) {
                colorSpot.sizeOverride = true;
                colorSpot.size = size;
                colorSpot.invalidateSelf();
                colorSpot.setFillColor( color );
                image.setImageDrawable( colorSpot );
            } else {
                brushSpot.sizeOverride = true;
                brushSpot.size = size;
                brushSpot.invalidateSelf();
                image.setImageDrawable( brushSpot );
            }

            toast.show();
        }
    }

    @Override
    public void unload() {
        super.unload();
        model.setImageBitmap( null );
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView( LayoutInflater inflater ) {
        return inflater.inflate( R.layout.aviary_content_draw, null );
    }

    @Override
    public ViewGroup createContainer( LayoutInflater inflater, ViewGroup parent ) {
        return (ViewGroup) inflater.inflate( R.layout.aviary_panel_draw, parent, false );
    }

    @Override
    public void saveToDefault() {

        // When originalBitmap is mutable, the strokes are drawn straight into it. Otherwise a
        // mutable copy receives them.
        Bitmap bitmap = originalBitmap;

        if ( !originalBitmap.isMutable() ) {
            bitmap = BitmapScaler.copyMutable( originalBitmap, originalBitmap.getConfig() );
        }

        Canvas canvas = new Canvas( bitmap );

        DrawingImageView drawView = (DrawingImageView) model;

        Drawable drawable = drawView.getDrawable();

        if ( drawable != null && drawable instanceof BitmapBaseDrawable ) {
            // Both bitmaps are drawn at the origin with an identity matrix, so they must use the
            // same pixel size as the original. Nothing is composited unless the drawable is a
            // BitmapBaseDrawable.
            canvas.drawBitmap( ((BitmapBaseDrawable) drawable).getBitmap(), new Matrix(), null );
            canvas.drawBitmap( drawView.overlayBitmap, new Matrix(), null );
        }

        ((DrawingImageView) model).setImageBitmap( bitmap, model.getDisplayMatrix(), -1, -1 );

        final OutputName outputName = this.outputName;
        final HistoryEntry<Integer> historyToken = this.historyToken;
        final History history = outputName.history;
        // Any previous history entries are replaced by the single token for this tool.
        history.entries.clear();

        if ( historyToken != null ) {
            history.entries.add( historyToken );
        }

        outputName.actionList = moaOperation;

        save( bitmap );
    }

    @Override
    public void enableDrawing() {
        hasResult = true;
    }

    @Override
    public void onDrawStart() {
        DrawingImageView drawView = (DrawingImageView) model;
        // The stroke width is scaled by the view's current X scale. For example, brush size 10 at
        // scale 0.5 gives 10 * 2 * 0.5 = 10. The last argument is 1 for an eraser stroke and 0 for
        // a painted one.
        drawView.drawMatrix.getValues( drawView.matrixValues );
        float scale = drawView.matrixValues[Matrix.MSCALE_X];

        currentOperation = new MoaGraphicsOperationParameter( brushSoftness, brushSize * 2 * scale, strokeColor, mode == ToolMode.Erase ? 1 : 0 );
    }

    @Override
    public void addPoint( float x, float y ) {
        // Points that arrive before onDrawStart are dropped. Appends are made while holding the
        // monitor of operation.lock.
        if ( currentOperation != null ) {
            // Keeps a local reference so that the same operation is locked and appended to even if
            // currentOperation is reassigned.
            MoaGraphicsOperationParameter operation = currentOperation;
            MoaGraphicsCommandParameter command = new MoaGraphicsCommandParameter( x, y );
            synchronized ( operation.lock ) {
                operation.commands.add( command );
            }
        }
    }

    @Override
    public void addSegment( float x1, float y1, float x2, float y2 ) {
        if ( currentOperation != null ) {
            MoaGraphicsOperationParameter operation = currentOperation;
            MoaGraphicsCommandParameter command = new MoaGraphicsCommandParameter( x1, y1, x2, y2 );
            synchronized ( operation.lock ) {
                operation.commands.add( command );
            }
        }
    }

    @Override
    public void onDrawEnd() {
        // Adds the stroke to the list held by the draw action, so it becomes part of the saved
        // action list.
        if ( currentOperation != null ) {
            commands.add( currentOperation );
        }
    }

    /**
     * BrushSizeAdapter
     */
    final class BrushSizeAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Resources resources;
        private int[] values;

        public BrushSizeAdapter( Context context, int[] values ) {
            inflater = LayoutInflater.from( context );
            this.values = values;
            resources = context.getResources();
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem( int index ) {
            return values[index];
        }

        @Override
        public long getItemId( int index ) {
            return 0;
        }

        /**
         * Type 0 is used for real positions and type 1 for any position outside the array. Only
         * type 0 views get a spot drawable.
         */
        @Override
        public int getItemViewType( int position ) {
            if ( position >= 0 && position < getCount() ) {
                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public View getView( int index, View convertView, ViewGroup parent ) {

            View v = null;
            int type = getItemViewType( index );
            BrushSpotDrawable spot = null;

            // The spot is stored as the view's tag so that a recycled view can reuse it without
            // looking it up again.
            if ( convertView == null ) {
                v = inflater.inflate( R.layout.aviary_gallery_item_view, parent, false );

                if ( type == 0 ) {
                    spot = new BrushSpotDrawable( services.getContext() );
                    ((ImageView) v.findViewById( R.id.image )).setImageDrawable( spot );
                    v.setTag( spot );
                }
            } else {
                v = convertView;
                if ( type == 0 ) {
                    spot = (BrushSpotDrawable) v.getTag();
                }
            }

            if ( spot != null && type == 0 ) {
                int value = values[index];
                // Maps the size linearly into the scale range and then shrinks that span to 55
                // percent. With sizes 5 to 45, value 25, and scales 0.4 to 1.0, the result is 0.4
                // + 0.5 * 0.6 * 0.55 = 0.565. The ratio needs maxBrushSize to be greater than
                // minBrushSize.
                float resolved = minBrushScale + ( ( (float) value - (float) minBrushSize ) / ( maxBrushSize - minBrushSize ) ) * ( maxBrushScale - minBrushScale ) * 0.55f;

                try {
                    v.setContentDescription( sizeLabel + " " + Float.toString( resolved ) );
                } catch ( Exception e ) {}

                spot.size = resolved;
                spot.invalidateSelf();
            }

            // The view id is set to the adapter position.
            v.setId( index );
            return v;
        }

    }

    /**
     * Generate the colors spots
     */
    final class ColorAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private Resources resources;
        private int[] values;

        public ColorAdapter( Context context, int[] values ) {
            inflater = LayoutInflater.from( context );
            this.values = values;
            resources = context.getResources();
        }

        @Override
        public int getCount() {
            return values.length;
        }

        @Override
        public Object getItem( int index ) {
            return values[index];
        }

        @Override
        public long getItemId( int index ) {
            return 0;
        }

        /**
         * Type 2 marks the eraser entry (color 0), type 0 marks an ordinary color, and type 1
         * marks a position out of range. Having three view types keeps recycled views from
         * crossing between layouts.
         */
        @Override
        public int getItemViewType( int position ) {
            if ( position >= 0 && position < getCount() ) {
                if ( ( (Integer) getItem( position ) ).intValue() == 0 ) {
                    return 2;
                }

                return 0;
            }
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public View getView( int index, View convertView, ViewGroup parent ) {

            View v = null;
            int type = getItemViewType( index );
            ColorSpotDrawable spot = null;

            if ( convertView == null ) {

                // The eraser uses the highlight layout and the eraser label, and it has no color
                // spot.
                if ( type == 2 ) {
                    v = inflater.inflate( R.layout.aviary_gallery_item_highlight_view, parent, false );
                    v.setContentDescription( eraserLabel );
                } else {
                    v = inflater.inflate( R.layout.aviary_gallery_item_view, parent, false );
                }

                if ( type == 0 ) {
                    spot = new ColorSpotDrawable( services.getContext() );
                    ((ImageView) v.findViewById( R.id.image )).setImageDrawable( spot );
                    v.setTag( spot );
                }
            } else {
                v = convertView;

                if ( type == 0 ) {
                    spot = (ColorSpotDrawable) v.getTag();
                }
            }

            if ( spot != null && type == 0 ) {
                int value = values[index];
                spot.setFillColor( value );

                try {
                    // The description is the label followed by the color in hex, so 0xFFFF0000
                    // reads as "ffff0000".
                    v.setContentDescription( colorLabel + " " + Integer.toHexString( value ) );
                } catch ( Exception e ) {}
            }

            v.setId( index );
            return v;
        }
    }

}
