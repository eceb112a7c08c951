package com.dortavik.zoomapp.tutorials;

/**
 * The two kinds of tutorial media. A video tutorial and a PDF tutorial open in different ways.
 */
public enum TutorialMediaType { VIDEO, PDF }
