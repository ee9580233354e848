/*
 * Forwards lifecycle calls to a delegate T that arrives asynchronously through the subclass's
 * a(g). Until it arrives, calls that start a stage are queued as PendingAction objects tagged with
 * a stage number, and their saved-state bundles are merged into pendingState. When the callback
 * delivers the delegate, it stores it, replays the queue in order, then clears the queue and
 * pendingState. Calls that end a stage forward directly when the delegate exists, and otherwise
 * drop queued actions whose tag is at or above the stage they undo, so a start and its matching
 * stop cancel out. While no delegate exists, the view call shows a fallback built from Play
 * services availability.
 */
package com.google.android.gms.c;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.VisibleForTesting;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.internal.zzg;

import java.util.Iterator;
import java.util.LinkedList;

public abstract class b<T extends LifecycleDelegate>
{
    /**
     * Null until delegateCallback runs; queued actions read this field, not their argument, so it
     * is set before the queue is replayed.
     */
    private T delegate;
    private final g<T> delegateCallback;
    /**
     * Created lazily on the first call queued while no delegate exists.
     */
    private LinkedList<PendingAction> pendingActions;
    /**
     * Merged saved state from queued calls; b(Bundle) hands it back if state is saved before the
     * delegate exists.
     */
    private Bundle pendingState;
    
    public b() {
        this.delegateCallback = new g<T>() {
            @Override
            public void a(final T delegate) {
                b.this.delegate = delegate;
                // Replays in call order, e.g. create (tag 0), then view (tag 2), then tag 4.
                final Iterator<PendingAction> iterator = b.this.pendingActions.iterator();
                while (iterator.hasNext()) {
                    iterator.next().a(b.this.delegate);
                }
                b.this.pendingActions.clear();
                // After replay the delegate has received the state, so the merged copy is
                // discarded.
                b.this.pendingState = null;
            }
        };
    }
    
    @VisibleForTesting
    static void a(final FrameLayout frameLayout, final GoogleApiAvailability googleApiAvailability) {
        final Context context = frameLayout.getContext();
        final int googlePlayServicesAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);
        final String message = zzg.zzi(context, googlePlayServicesAvailable);
        final String buttonText = zzg.zzk(context, googlePlayServicesAvailable);
        final LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(linearLayout);
        final TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        linearLayout.addView(textView);
        final Intent resolutionIntent = googleApiAvailability.zzb(context, googlePlayServicesAvailable, null);
        // Without a resolution intent only the message is shown, with no button.
        if (resolutionIntent != null) {
            final Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View view) {
                    try {
                        context.startActivity(resolutionIntent);
                    }
                    catch (ActivityNotFoundException ex) {
                        // Logged rather than thrown, so a missing handler does not crash the
                        // click.
                        Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", ex);
                    }
                }
            });
        }
    }
    
    public static void b(final FrameLayout frameLayout) {
        a(frameLayout, GoogleApiAvailability.getInstance());
    }
    
    private void runOrQueue(final Bundle savedState, final PendingAction pendingAction) {
        // With a delegate present, the action runs immediately and savedState is not kept.
        if (this.delegate != null) {
            pendingAction.a(this.delegate);
        }
        else {
            if (this.pendingActions == null) {
                this.pendingActions = new LinkedList<PendingAction>();
            }
            this.pendingActions.add(pendingAction);
            if (savedState != null) {
                if (this.pendingState == null) {
                    // The first bundle is cloned so the caller's bundle is not changed by later
                    // merges; later bundles overwrite keys with the same name.
                    this.pendingState = (Bundle)savedState.clone();
                }
                else {
                    this.pendingState.putAll(savedState);
                }
            }
            // Asks the subclass for the delegate each time an action is queued, always passing the
            // same callback object.
            this.a(this.delegateCallback);
        }
    }
    
    // Drops queued calls whose lifecycle state is at or past the given one.
    private void dropPendingFrom(final int state) {
        // Trims from the tail only: tags [0,1,2] with state 2 leave [0,1]; it stops at the first
        // tail entry below state.
        while (!this.pendingActions.isEmpty() && this.pendingActions.getLast().a() >= state) {
            this.pendingActions.removeLast();
        }
    }
    
    public View a(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        final FrameLayout frameLayout = new FrameLayout(layoutInflater.getContext());
        // Tag 2; on replay it swaps the fallback for the delegate's view inside the same frame, so
        // the frame already returned to the caller stays valid.
        this.runOrQueue(bundle, new PendingAction() {
            @Override
            public int a() {
                return 2;
            }
            
            @Override
            public void a(final LifecycleDelegate delegate) {
                frameLayout.removeAllViews();
                frameLayout.addView(b.this.delegate.a(layoutInflater, viewGroup, bundle));
            }
        });
        // The subclass may have supplied the delegate synchronously inside runOrQueue; only if it
        // has not is the fallback shown until replay replaces it.
        if (this.delegate == null) {
            this.a(frameLayout);
        }
        return frameLayout;
    }
    
    /**
     * Subclasses pass the delegate to callback.a; until they do, every stage-starting call queues.
     */
    protected abstract void a(final g<T> callback);
    
    public T a() {
        return this.delegate;
    }
    
    public void a(final Bundle bundle) {
        this.runOrQueue(bundle, new PendingAction() {
            @Override
            public int a() {
                return 1;
            }
            
            @Override
            public void a(final LifecycleDelegate delegate) {
                b.this.delegate.a(bundle);
            }
        });
    }
    
    public void g() {
        if (this.delegate != null) {
            this.delegate.f();
        }
        else {
            // Undoes a(Bundle) (tag 1) and anything queued after it.
            this.dropPendingFrom(1);
        }
    }
    
    public void f() {
        if (this.delegate != null) {
            this.delegate.e();
        }
        else {
            // Undoes the view call (tag 2) and any later stages.
            this.dropPendingFrom(2);
        }
    }
    
    /**
     * Tag 0, the earliest stage; only bundle2 is merged into the pending state.
     */
    public void a(final Activity activity, final Bundle bundle, final Bundle bundle2) {
        this.runOrQueue(bundle2, new PendingAction() {
            @Override
            public int a() {
                return 0;
            }
            
            @Override
            public void a(final LifecycleDelegate delegate) {
                b.this.delegate.a(activity, bundle, bundle2);
            }
        });
    }
    
    public void h() {
        // Neither queued nor dropped: with no delegate the call is ignored.
        if (this.delegate != null) {
            this.delegate.g();
        }
    }
    
    public void d() {
        if (this.delegate != null) {
            this.delegate.c();
        }
        else {
            // Undoes c() (tag 5).
            this.dropPendingFrom(5);
        }
    }
    
    public void c() {
        this.runOrQueue(null, new PendingAction() {
            @Override
            public int a() {
                return 5;
            }
            
            @Override
            public void a(final LifecycleDelegate delegate) {
                b.this.delegate.b();
            }
        });
    }
    
    public void b(final Bundle bundle) {
        if (this.delegate != null) {
            this.delegate.b(bundle);
        }
        else if (this.pendingState != null) {
            // Copies queued state into the outgoing bundle so it survives even if the delegate
            // never arrives.
            bundle.putAll(this.pendingState);
        }
    }
    
    public void b() {
        this.runOrQueue(null, new PendingAction() {
            @Override
            public int a() {
                return 4;
            }
            
            @Override
            public void a(final LifecycleDelegate delegate) {
                b.this.delegate.a();
            }
        });
    }
    
    public void e() {
        if (this.delegate != null) {
            this.delegate.d();
        }
        else {
            // Undoes b() (tag 4), and c() if it was queued after it.
            this.dropPendingFrom(4);
        }
    }
    
    /**
     * Subclasses may override to show another placeholder; the default builds the availability
     * view.
     */
    protected void a(final FrameLayout frameLayout) {
        b(frameLayout);
    }
    
    // A call queued until the delegate exists, tagged with its lifecycle state.
    private interface PendingAction
    {
        /**
         * Stage tag compared by dropPendingFrom; the actions here use 0, 1, 2, 4 and 5.
         */
        int a();
        
        void a(final LifecycleDelegate delegate);
    }
}
