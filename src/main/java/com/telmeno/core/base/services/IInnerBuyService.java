package com.telmeno.core.base.services;

import com.telmeno.core.base.services.base.IModuleService;

/**
 * The SDK's own service; ModuleService creates it by its class name.
 */
public class IInnerBuyService implements IModuleService {
}
