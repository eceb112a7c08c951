package com.dortavik.zoomapp.tutorials;

/**
 * The two kinds of tutorial media, matching the separate video and PDF lists in the view.
 */
public enum TutorialMediaType { VIDEO, PDF }
