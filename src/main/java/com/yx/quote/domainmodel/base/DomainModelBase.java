package com.yx.quote.domainmodel.base;

/**
 * DomainModelBase
 * Base for domain model
 */

public abstract class DomainModelBase{
}
