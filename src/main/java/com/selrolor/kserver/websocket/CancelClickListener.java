package com.selrolor.kserver.websocket;

import android.content.DialogInterface;

final class CancelClickListener
	implements DialogInterface.OnClickListener
{
  final CursorWebView activity;

  CancelClickListener(CursorWebView activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
