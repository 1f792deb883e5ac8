package com.galvivo.module;

/**
 * A sub-module of a page, held by ModuleManagerImpl for as long as the page lives.
 */
public interface Module {
}
