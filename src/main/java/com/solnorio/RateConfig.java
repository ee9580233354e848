/*
 * Holds the settings for the rate dialog that RateDialogBuilder reads. By default the neutral
 * button, title and message are shown, the dialog is not cancelable, the store is Google Play, and
 * strings come from library resources. Any text set with a setter replaces the matching resource
 * whenever it is non-null. The listener is held only through a weak reference.
 */
package com.solnorio;

import android.content.Context;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

final class RateConfig {

  private boolean neutralButton = true;

  private boolean showTitle = true;

  private boolean showMessage = true;

  private boolean cancelable = false;

  private Store store = Store.GOOGLEPLAY;

  /**
   * Null until setListener is first called.
   */
  private Reference<RateListener> listenerRef;

  private View dialogView;

  private int titleRes = R.string.rate_dialog_title;

  private int messageRes = R.string.rate_dialog_message;

  private int positiveRes = R.string.rate_dialog_ok;

  private int negativeRes = R.string.rate_dialog_cancel;

  private int neutralRes = R.string.rate_dialog_no;

  private String titleText = null;

  private String messageText = null;

  private String positiveText = null;

  private String negativeText = null;

  private String neutralText = null;

  public RateConfig() {
  }

  public boolean getNeutralButton() {
    return neutralButton;
  }

  public void setNeutralButton(boolean neutralButton) {
    this.neutralButton = neutralButton;
  }

  public boolean getShowTitle() {
    return showTitle;
  }

  public void setShowTitle(boolean showTitle) {
    this.showTitle = showTitle;
  }

  public boolean getShowMessage() {
    return showMessage;
  }

  public void setShowMessage(boolean showMessage) {
    this.showMessage = showMessage;
  }

  public boolean isCancelable() {
    return cancelable;
  }

  public void setCancelable(boolean cancelable) {
    this.cancelable = cancelable;
  }

  public Store getStore() {
    return store;
  }

  public void setStore(Store store) {
    this.store = store;
  }

  public int getTitleRes() {
    return titleRes;
  }

  public void setTitleRes(int titleRes) {
    this.titleRes = titleRes;
  }

  public int getMessageRes() {
    return messageRes;
  }

  public void setMessageRes(int messageRes) {
    this.messageRes = messageRes;
  }

  public int getPositiveRes() {
    return positiveRes;
  }

  public void setPositiveRes(int positiveRes) {
    this.positiveRes = positiveRes;
  }

  public int getNegativeRes() {
    return negativeRes;
  }

  public void setNegativeRes(int negativeRes) {
    this.negativeRes = negativeRes;
  }

  public int getNeutralRes() {
    return neutralRes;
  }

  public void setNeutralRes(int neutralRes) {
    this.neutralRes = neutralRes;
  }

  public View getDialogView() {
    return dialogView;
  }

  public void setDialogView(View dialogView) {
    this.dialogView = dialogView;
  }

  public RateListener getListener() {
    // Returns null when no listener was set or the one set has since been collected.
    return listenerRef != null ? listenerRef.get() : null;
  }

  public void setListener(RateListener listener) {
    // Passing null stores a reference whose get() is null, which getListener treats as no
    // listener.
    this.listenerRef = new WeakReference<>(listener);
  }

  public String getTitle(Context context) {
    // Any non-null text wins, even an empty string; otherwise the resource id is resolved with the
    // given context.
    return titleText == null ? context.getString(titleRes) : titleText;
  }

  public void setTitleText(String titleText) {
    this.titleText = titleText;
  }

  public String getMessage(Context context) {
    return messageText == null ? context.getString(messageRes) : messageText;
  }

  public void setMessageText(String messageText) {
    this.messageText = messageText;
  }

  public String getPositiveText(Context context) {
    return positiveText == null ? context.getString(positiveRes) : positiveText;
  }

  public void setPositiveText(String positiveText) {
    this.positiveText = positiveText;
  }

  public String getNegativeText(Context context) {
    return negativeText == null ? context.getString(negativeRes) : negativeText;
  }

  public void setNegativeText(String negativeText) {
    this.negativeText = negativeText;
  }

  public String getNeutralText(Context context) {
    return neutralText == null ? context.getString(neutralRes) : neutralText;
  }

  public void setNeutralText(String neutralText) {
    this.neutralText = neutralText;
  }
}
