/*
 * Builds the dialog's content from an AlertParams object when the platform calls onCreate. It
 * drops the window title, picks the horizontal or vertical layout, then fills in the title,
 * message, buttons and custom view in that order, hiding any panel whose value is null. Each
 * button that has a listener gets a Message from the dialog's handler, stored in positiveMessage,
 * negativeMessage or neutralMessage. ButtonClickListener reads those package-visible fields and
 * the three Button fields on every click. Params are read during onCreate, so values changed after
 * that are not applied by this code.
 */
package com.zenrivio.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrivio.res.ColorIds;
import com.zenrivio.mdm.DrawableIds;
import com.zenrivio.res.Layout;
import com.zenrivio.res.ViewIds;
import com.zenrivio.utils.CompatibilityUtils;
import com.ixsarix.utils.StringUtils;

/**
 * An alert dialog with styled buttons.
 * 
 */
public class AlertDialog2 extends Dialog implements DialogInterface {
    /**
     * Creates a new {@link AlertDialog2}
     * 
     * @param context
     *            The appropriate context to use
     * @param params
     *            The parameters to create the dialog with.
     */
    public AlertDialog2(Context context, AlertParams params) {
        // The handler is created here, before onCreate, because setButtonMessage obtains messages
        // from it during setup. The context is kept for the resource lookups in styleButton and
        // setupTitle.
        super(context);
        this.context = context;
        this.params = params;
        this.handler = new AlertDialogHandler(this);
    }

    /**
     * Shared listeners with no state: keyListener consumes the search key, and dismissListener
     * dismisses whichever dialog it is attached to.
     */
    public static final OnKeyListener keyListener = new FocusKeyListener();
    public static final OnClickListener dismissListener = new DismissClickListener();
    private TextView titleView;
    private ImageView iconView;
    private Context context;
    private View titlePanel;
    private View contentPanel;
    private Window window;
    private View buttonPanel;
    private TextView messageView;
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    private AlertParams params;
    /**
     * These fields are package-visible so ButtonClickListener can match the clicked view and find
     * its message. They stay null until setupButtons runs, and a message stays null when its
     * button has no listener.
     */
    Button positiveButton;
    Button negativeButton;
    Button neutralButton;
    private View spacer12;
    private View spacer23;
    Message positiveMessage;
    Message negativeMessage;
    Message neutralMessage;
    Handler handler;

    /**
     * Wraps the listener in a message whose what is the DialogInterface button constant and whose
     * target is handler; for example, BUTTON2 is stored into negativeMessage. Any other constant
     * throws.
     */
    private void setButtonMessage(int button, OnClickListener listener) {
        Message msg = handler.obtainMessage(button, listener);
        switch (button) {
        case BUTTON1:
            positiveMessage = msg;
            break;
        case BUTTON2:
            negativeMessage = msg;
            break;
        case BUTTON3:
            neutralMessage = msg;
            break;

        // Switch statement should cover all valid inputs.
        default:
            throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Style 0 gives the primary background with the text colour meant for dark backgrounds, and
     * style 1 gives the secondary background with the text colour meant for light backgrounds.
     * AlertParams defaults the positive button to 0 and the other two to 1.
     */
    private void styleButton(Button b, int style) {
        switch (style) {
        case 0:
            CompatibilityUtils.setBackgroundKeepPadding(b,
                    DrawableIds.bg_button_primary);
            b.setTextColor(context.getResources().getColor(
                    ColorIds.emphatic_text_on_dark));
            break;
        case 1:
            CompatibilityUtils.setBackgroundKeepPadding(b,
                    DrawableIds.bg_button_secondary);
            b.setTextColor(context.getResources().getColor(
                    ColorIds.emphatic_text_on_light));
            break;
        default:
            throw new IllegalArgumentException("Unsupported button style"
                    + style);

        }
    }

    /**
     * Sets up the custom view
     */
    private void setupCustomPanel() {
        // A custom view fills the custom frame at full width and height; with none, the whole
        // custom panel is set to GONE.
        if (params.view != null) {
            ((FrameLayout) window.findViewById(ViewIds.custom)).addView(
                    params.view, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            window.findViewById(ViewIds.customPanel).setVisibility(View.GONE);
        }
    }

    /**
     * Sets up the buttons
     */
    private void setupButtons() {
        // The neutral button is looked up at button2 and the negative at button3, while their
        // messages use BUTTON3 and BUTTON2 respectively.
        buttonPanel = findViewById(ViewIds.button_panel);
        positiveButton = (Button) findViewById(ViewIds.button1);
        neutralButton = (Button) findViewById(ViewIds.button2);
        negativeButton = (Button) findViewById(ViewIds.button3);
        spacer12 = findViewById(ViewIds.padding12);
        spacer23 = findViewById(ViewIds.padding23);
        // With no button text at all, the whole panel is hidden and no button gets a click
        // listener or message.
        if (this.params.positiveText == null && this.params.negativeText == null
                && this.params.neutralText == null) {
            if (buttonPanel != null) {
                // Hide the button panel if there are no buttons.
                buttonPanel.setVisibility(View.GONE);
            }
        } else {
            int buttonCount = 0;
            // If we have some buttons, set up the positive button
            if (this.params.positiveText != null) {
                if (positiveButton != null) {
                    positiveButton.setOnClickListener(buttonClickListener);
                    styleButton(positiveButton, this.params.positiveStyle);
                    positiveButton.setText(this.params.positiveText);
                    if (this.params.positiveListener != null) {
                        setButtonMessage(BUTTON1, this.params.positiveListener);
                    }
                }
                // The count rises even when the view lookup returned null, so the spacer choice
                // below follows params, not the layout.
                buttonCount++;
            } else {
                // This hides the view without a null check, so the layout must contain button1
                // whenever any other button has text.
                positiveButton.setVisibility(View.GONE);
            }

            // Set up the neutral button (if needed)
            if (this.params.neutralText != null) {
                if (neutralButton != null) {
                    neutralButton.setOnClickListener(buttonClickListener);
                    styleButton(neutralButton, this.params.neutralStyle);
                    neutralButton.setText(this.params.neutralText);
                    if (this.params.neutralListener != null) {
                        setButtonMessage(
                                BUTTON3,
                                this.params.neutralListener);
                    }
                }
                buttonCount++;
            } else {
                neutralButton.setVisibility(View.GONE);
            }

            // Set up the negative button last (if needed)
            if (this.params.negativeText != null) {
                if (negativeButton != null) {
                    negativeButton.setOnClickListener(buttonClickListener);
                    negativeButton.setText(this.params.negativeText);
                    styleButton(negativeButton, this.params.negativeStyle);
                    if (this.params.negativeListener != null) {
                        setButtonMessage(BUTTON2, this.params.negativeListener);
                    }
                }
                buttonCount++;
            } else {
                negativeButton.setVisibility(View.GONE);
            }

            // Divide the spaces correctly.
            if (buttonCount == 3) {
                // If we have three buttons, show both spacers
                if (spacer23 != null) {
                    spacer23.setVisibility(View.VISIBLE);
                }

                if (spacer12 != null) {
                    spacer12.setVisibility(View.VISIBLE);
                }
            } else if (buttonCount == 2) {
                // If we have two buttons, then we have to determine which
                // spacer sits between them.
                if (this.params.positiveText != null) {
                    // This branch is reached when positive is one of the two buttons, whether its
                    // partner is neutral or negative, and spacer12 is shown in both cases. A
                    // neutral-and-negative pair takes the branch below and shows spacer23. With
                    // one button, no spacer is made visible here.
                    if (spacer12 != null) {
                        spacer12.setVisibility(View.VISIBLE);
                    }
                } else if (this.params.negativeText != null) {
                    if (spacer23 != null) {
                        spacer23.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * sets up the title's content
     */
    private void setupTitle() {
        titlePanel = findViewById(ViewIds.title_panel);
        titleView = (TextView) findViewById(ViewIds.alert_title);
        iconView = (ImageView) findViewById(ViewIds.icon);
        // Only a null title hides the panel; any title that is set is drawn in white text
        // regardless of the theme.
        if (this.params.title == null) {
            if (titlePanel != null) {
                // Hide the title panel if there is no title.
                titlePanel.setVisibility(View.GONE);
            }
        } else {
            if (titleView != null) {
                titleView.setText(this.params.title);
                titleView.setTextColor(context.getResources().getColor(
                        ColorIds.white));
            }
        }
    }

    /**
     * Sets the message
     */
    private void setupMessage() {
        contentPanel = findViewById(ViewIds.content_panel);
        messageView = (TextView) findViewById(ViewIds.message);
        if (this.params.message == null) {
            if (contentPanel != null) {
                // Hide the panel if we lack content.
                contentPanel.setVisibility(View.GONE);
            }
        } else {
            if (messageView != null) {
                // With messageIsHtml set, the message is flattened with toString before it goes to
                // StringUtils, so any spans on a styled CharSequence are not passed on. Otherwise
                // the message is set as given.
                if (params.messageIsHtml) {
                    StringUtils.setHighlightedText(messageView,
                            params.message.toString());
                } else {
                    messageView.setText(this.params.message);
                }
            }
        }
    }

    /**
     * Prepares the dialog
     */
    protected void setupContent() {
        // First, request that the window have no title feature.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Setup the layout
        if (this.params.layout == 1) {
            // The feature request above must come before setContentView, because the platform
            // rejects it once content is set. Every later lookup by id searches the layout chosen
            // here.
            setContentView(Layout.alert_dialog_horizontal);
        } else {
            setContentView(Layout.alert_dialog_vertical);
        }

        // Set up the title
        setupTitle();

        // Set up the 'message' content
        setupMessage();

        // Set up the buttons
        setupButtons();

        // Set up the custom content
        setupCustomPanel();
    }

    /**
     * Sets up the dialog's window and content
     * 
     * @param state
     *            Saved state
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle state) {
        // The window is captured after super.onCreate and before setupContent, because
        // setupCustomPanel searches through it.
        super.onCreate(state);

        // Get the window.
        this.window = getWindow();

        // Set up the content.
        setupContent();
    }
}
