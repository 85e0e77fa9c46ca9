package us.zoom.androidlib.listener;
